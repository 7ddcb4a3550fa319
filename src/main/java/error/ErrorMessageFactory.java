package error;

import android.content.Context;

import java.io.IOException;

import at.apa.pdfwlclient.vrm_rheinmainpresse.R;
import retrofit2.HttpException;

/** Turns a failed request into a message for the user. */
public class ErrorMessageFactory {

    private final Context context;

    public ErrorMessageFactory(Context context) {
        this.context = context;
    }

    /**
     * A connection problem (an IOException anywhere in the causes), an HTTP error with its
     * status code, or a general message for anything else.
     */
    public String getErrorMessage(Throwable error) {
        for (Throwable t = error; t != null; t = t.getCause()) {
            if (t instanceof IOException) {
                return context.getString(R.string.error_no_connection);
            }
            if (t instanceof HttpException) {
                return context.getString(R.string.error_server, ((HttpException) t).code());
            }
        }
        return context.getString(R.string.error_unknown);
    }
}
