/*
 * Retrofit interface for two form-encoded POSTs that take all their fields from one caller-built
 * map and parse the response into the same list bean.
 */
package app.card.api;

import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.CardListBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CardListApi {

    /**
     * Retrofit sends each map entry as one form field, using the value's string form.
     */
    @FormUrlEncoded @POST("calrinia/king/card-list")
    Observable<CardListBean> getCardList(@FieldMap Map<String,Object> maps);

    @FormUrlEncoded @POST("calrinia/king/card-collect-list")
    Observable<CardListBean> getCollectedCardList(@FieldMap Map<String,Object> maps);

}
