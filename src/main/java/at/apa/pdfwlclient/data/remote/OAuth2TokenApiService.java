package at.apa.pdfwlclient.data.remote;

import com.google.gson.annotations.SerializedName;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The OAuth2 token service: a login with user name and password, and the renewal of a session with
 * its refresh token. The token answer also names the user's subscription.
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
        @SerializedName("abo_number")
        private String aboNumber;
        @SerializedName("abo_valid")
        private boolean aboValid;
        @SerializedName("abo_root")
        private String aboRoot;

        public String getAccessToken() {
            return accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public long getExpiresIn() {
            return expiresIn;
        }

        /**
         * The number of the user's subscription, null without one.
         */
        public String getAboNumber() {
            return aboNumber;
        }

        /**
         * Whether the user's subscription runs today.
         */
        public boolean isAboValid() {
            return aboValid;
        }

        /**
         * The description of the user's subscription (its editions, "|" between them), null without one.
         */
        public String getAboRoot() {
            return aboRoot;
        }
    }
}
