/*
 * Declares two Retrofit POST endpoints that return RxJava Observables, one for the composition
 * list and one for a single composition's details. Each map entry is sent as a url-encoded form
 * field, against whatever base URL the caller's Retrofit instance has.
 */
package app.tavern.api;

import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.SchoolEchelonBean;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.SchoolInfoBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CompositionApi {

    @FormUrlEncoded
    @POST("hsdata/hearthstone/battleground-composition-info")
    Observable<SchoolInfoBean> compositionInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("hsdata/hearthstone/battleground-composition-list")
    Observable<SchoolEchelonBean> compositionList(@FieldMap Map<String, String> map);
}
