package at.apa.pdfwlclient.data.remote;

import com.google.gson.annotations.SerializedName;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The OAuth2 token service: a login with user name and password, and the renewal of a session with
 * its refresh token.
 */
public interface OAuth2TokenApiService {

    @FormUrlEncoded
    @POST("oauth/token")
    Single<Token> login(@Field("grant_type") String grantType, @Field("username") String username,
                        @Field("password") String password);

    @FormUrlEncoded
    @POST("oauth/token")
    Single<Token> refresh(@Field("grant_type") String grantType, @Field("refresh_token") String refreshToken);

    class Token {

        @SerializedName("access_token")
        private String accessToken;
        @SerializedName("refresh_token")
        private String refreshToken;
        @SerializedName("expires_in")
        private long expiresIn;

        public String getAccessToken() {
            return accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public long getExpiresIn() {
            return expiresIn;
        }
    }
}
