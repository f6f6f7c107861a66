/*
 * Declares Retrofit POST endpoints for the hero list and for one hero's details. Each map entry
 * becomes a url-encoded form field, and every result arrives as an Observable.
 */
package app.tavern.api;

import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.HeroEchelonBean;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.HeroInfoBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HeroApi {

    @FormUrlEncoded
    @POST("hsdata/hearthstone/battleground-hero-list")
    Observable<HeroEchelonBean> heroList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("hsdata/hearthstone/battleground-hero-info")
    Observable<HeroInfoBean> heroInfo(@FieldMap Map<String, String> map);
}
