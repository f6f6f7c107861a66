/*
 * Retrofit interface for two form-encoded POSTs keyed by a card id. Detail responses are parsed
 * into a bean, while collect responses are returned raw.
 */
package app.card.api;

import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.CardDetailBean;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CardDetailApi {

    @FormUrlEncoded @POST("calrinia/king/card-detail")
    Observable<CardDetailBean> getCardDetail(@Field("card_id") int card_id);

    @FormUrlEncoded @POST("calrinia/king/card-collect")
    Observable<ResponseBody> collectCard(@Field("card_id") int card_id,@Field("cancel") String cancel);
}
