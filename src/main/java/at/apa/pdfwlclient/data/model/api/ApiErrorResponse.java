package at.apa.pdfwlclient.data.model.api;

/**
 * Error body the backend sends with a failed request.
 */
public class ApiErrorResponse {

    private String error;
    private String message;

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
