/*
 * Declares a Retrofit POST with no body that emits the configuration bean as an Observable.
 */
package app.tavern.api;

import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.ConfigBean;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.POST;

public interface ConfigApi {

    @POST("hsdata/hearthstone/config")
    Observable<ConfigBean> getConfig();
}
