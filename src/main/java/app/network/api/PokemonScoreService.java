/*
 * Declares Retrofit calls that fetch genius entries and post a score for one of them.
 */
package app.network.api;

import com.evvirel.iplaymtg.cardtools.bean.PMGeniusBean;
import com.evvirel.iplaymtg.cardtools.bean.PmScoreBean;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PokemonScoreService {
    /**
     * pmID is URL-encoded into the path, and data goes in the query string rather than in a body.
     */
    @POST("pokemon/coordinate/genius/{pmID}/score")
    Observable<PmScoreBean> postPmScore(@Path("pmID") String pmID, @Query("data") String data);//json字符串

    @GET("pokemon/coordinate/genius")
    Observable<PMGeniusBean> getGeniusList();
}
