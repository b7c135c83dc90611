/*
 * Retrofit interface declaring three suspending GET calls, each returning the raw response body
 * for callers to parse.
 */
package speedtest;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;

public interface SpeedTestApi {
    /**
     * Relative paths resolve against whatever base URL the Retrofit instance was built with.
     */
    @GET("speedtest-servers-static.php")
    Object fetchServerList(Continuation<? super Response<ResponseBody>> continuation);

    @GET("speedtest-config.php")
    Object fetchSpeedTestConfig(Continuation<? super Response<ResponseBody>> continuation);

    @GET("api/android/config.php")
    Object fetchAndroidConfig(Continuation<? super Response<ResponseBody>> continuation);
}
