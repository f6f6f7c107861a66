/*
 * Retrofit interface for a single POST with no parameters, parsed into the config bean.
 */
package app.card.api;

import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.ConfigBean;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.POST;

public interface ConfigApi {

    @POST("calrinia/king/config")
    Observable<ConfigBean> getConfig();
}
