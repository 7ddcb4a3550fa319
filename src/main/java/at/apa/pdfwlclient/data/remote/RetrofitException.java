/*
 * Turns every failure of a backend call into one RetrofitException. The failure goes through
 * from(), which picks its kind. CallAdapterFactory wraps the RxJava 2 adapters so that the Single,
 * Completable and Observable streams fail through from(). errorBodyAs then reads an HTTP error
 * body with the converters of the Retrofit that made the call.
 */
package at.apa.pdfwlclient.data.remote;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Every failure of a backend call: no connection (NETWORK), an error status (HTTP, with its
 * response) or anything else (UNEXPECTED).
 */
public class RetrofitException extends RuntimeException {

    public enum Kind {
        NETWORK,
        HTTP,
        UNEXPECTED
    }

    private final Response<?> response;
    private final Kind kind;
    /**
     * Kept only so errorBodyAs can find a converter for the error body.
     */
    private final Retrofit retrofit;

    private RetrofitException(String message, Response<?> response, Kind kind, Throwable cause, Retrofit retrofit) {
        super(message, cause);
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;
    }

    static RetrofitException from(Throwable throwable, Retrofit retrofit) {
        // An error that is already wrapped is returned as is, so it is never wrapped twice.
        if (throwable instanceof RetrofitException) {
            return (RetrofitException) throwable;
        }
        if (throwable instanceof HttpException) {
            Response<?> response = ((HttpException) throwable).response();
            // The message joins status code and reason, e.g. 404 with "Not Found" gives "404 Not
            // Found"; the response is kept for getResponse and errorBodyAs.
            return new RetrofitException(response.code() + " " + response.message(), response, Kind.HTTP, throwable, retrofit);
        }
        if (throwable instanceof IOException) {
            // An IOException means no response arrived, so response stays null.
            return new RetrofitException(throwable.getMessage(), null, Kind.NETWORK, throwable, retrofit);
        }
        return new RetrofitException(throwable.getMessage(), null, Kind.UNEXPECTED, throwable, retrofit);
    }

    /**
     * The HTTP response for kind HTTP, null otherwise.
     */
    public Response getResponse() {
        return response;
    }

    public Kind getKind() {
        return kind;
    }

    /**
     * The error body of the response read as the given type; null when there is none.
     */
    public <T> T errorBodyAs(Class<T> type) throws IOException {
        // Only the HTTP kind has a response, so NETWORK and UNEXPECTED always give null.
        if (response == null || response.errorBody() == null) {
            return null;
        }
        // Asks the call's Retrofit for a converter, so the error body is parsed like any answer;
        // with ApiClient.retrofit that is Gson with ApiClient.GSON.
        Converter<ResponseBody, T> converter = retrofit.responseBodyConverter(type, new Annotation[0]);
        return converter.convert(response.errorBody());
    }

    /**
     * RxJava 2 call adapters whose streams fail with RetrofitException only.
     */
    static class CallAdapterFactory extends CallAdapter.Factory {

        /**
         * Does the real adapting; this factory only adds the error mapping on top.
         */
        private final RxJava2CallAdapterFactory rxFactory = RxJava2CallAdapterFactory.create();

        @Override
        public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
            @SuppressWarnings("unchecked")
            CallAdapter<Object, Object> rxAdapter = (CallAdapter<Object, Object>) rxFactory.get(returnType, annotations, retrofit);
            // Null tells Retrofit this factory cannot adapt the return type, so Retrofit tries its
            // next factory.
            if (rxAdapter == null) {
                return null;
            }
            return new CallAdapter<Object, Object>() {
                @NonNull
                @Override
                public Type responseType() {
                    return rxAdapter.responseType();
                }

                @NonNull
                @Override
                public Object adapt(@NonNull Call<Object> call) {
                    // Flowable, Maybe and other adapted types fall through to the end and keep
                    // their original errors.
                    Object adapted = rxAdapter.adapt(call);
                    if (adapted instanceof Single) {
                        return ((Single<?>) adapted).onErrorResumeNext(e -> Single.error(from(e, retrofit)));
                    }
                    if (adapted instanceof Completable) {
                        return ((Completable) adapted).onErrorResumeNext(e -> Completable.error(from(e, retrofit)));
                    }
                    if (adapted instanceof Observable) {
                        // The typed parameter picks the Function overload, since a bare lambda
                        // would also fit the ObservableSource one.
                        return ((Observable<?>) adapted).onErrorResumeNext((Throwable e) -> Observable.error(from(e, retrofit)));
                    }
                    return adapted;
                }
            };
        }
    }
}
