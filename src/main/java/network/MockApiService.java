package network;

import android.content.Context;

import at.apa.pdfwlclient.data.remote.ApiService;
import retrofit2.mock.BehaviorDelegate;

/**
 * The backend as seen through MockRetrofit: the ApiService delegate answers with ApiService's
 * types after the mock's network behaviour.
 */
public class MockApiService {

    private final Context context;
    private final BehaviorDelegate<ApiService> delegate;

    public MockApiService(Context context, BehaviorDelegate<ApiService> delegate) {
        this.context = context;
        this.delegate = delegate;
    }
}
