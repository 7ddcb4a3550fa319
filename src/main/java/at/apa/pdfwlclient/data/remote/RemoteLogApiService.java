package at.apa.pdfwlclient.data.remote;

import at.apa.pdfwlclient.data.model.RemoteLogObject;

import io.reactivex.Completable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The remote log: one POST per log line.
 */
public interface RemoteLogApiService {

    @POST("log")
    Completable postLog(@Body RemoteLogObject log);
}
