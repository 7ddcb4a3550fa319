package error;

import android.content.Context;

import at.apa.pdfwlclient.data.model.api.ApiErrorResponse;
import at.apa.pdfwlclient.data.remote.RetrofitException;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import java.io.IOException;

/**
 * Turns a failed backend call into the text shown to the user: the backend's own message where
 * its error body has one, the missing-connection text for network failures, else the status.
 */
public class ErrorMessageFactory {

    private final Context context;

    public ErrorMessageFactory(Context context) {
        this.context = context;
    }

    public String parseError(RetrofitException e) {
        if (e.getKind() == RetrofitException.Kind.NETWORK) {
            return context.getString(R.string.no_internet_connection_no_function);
        }
        if (e.getKind() == RetrofitException.Kind.HTTP) {
            try {
                ApiErrorResponse error = e.errorBodyAs(ApiErrorResponse.class);
                if (error != null && error.getMessage() != null) {
                    return error.getMessage();
                }
            } catch (IOException ignored) {
                // no readable error body: the status line below
            }
        }
        return e.getMessage();
    }

    public String getErrorMessage(RetrofitException e) {
        return parseError(e);
    }
}
