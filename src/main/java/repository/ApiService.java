package repository;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The one Retrofit interface: every call is a form-encoded POST of a request's getParams() to a
 * path relative to the base URL, answered with the raw JSON envelope.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST
    Observable<String> post(@Url String path, @FieldMap Map<String, String> fields);
}
