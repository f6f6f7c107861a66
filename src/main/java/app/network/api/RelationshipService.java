/*
 * Declares one Retrofit POST that updates a user relationship from a caller-built form body and
 * returns the raw, unparsed response.
 */
package app.network.api;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RelationshipService {
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("app/user/relationship")
    Observable<ResponseBody> updateRelationship(@Body RequestBody body);
}
