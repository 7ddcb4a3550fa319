package at.apa.pdfwlclient.data.remote;

/**
 * The OAuth2 session could not be renewed: the token service refused the refresh token. The
 * session is cleared before this is thrown, so a retry runs as a logged-out user.
 */
public class OAuth2ApiException extends Exception {

    public OAuth2ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
