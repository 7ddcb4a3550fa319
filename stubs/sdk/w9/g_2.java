// Stand-in for the app-tracking SDK (package w9, no registry serves it): the tracker
// configuration and its builder.
package w9;

import java.util.List;

import caldalin.android.sdk.b_2;

public class g_2 {

    public final List<String> trackIds;
    public final String domain;
    public final b_2.a_2 logLevel;
    public final boolean batchSupport;
    public final long requestsPerBatch;

    g_2(a_2 builder) {
        trackIds = builder.trackIds;
        domain = builder.domain;
        logLevel = builder.logLevel;
        batchSupport = builder.batchSupport;
        requestsPerBatch = builder.requestsPerBatch;
    }

    public static class a_2 {
        private final List<String> trackIds;
        private final String domain;
        private b_2.a_2 logLevel;
        private boolean batchSupport;
        private long requestsPerBatch;

        public a_2(List<String> trackIds, String domain) {
            this.trackIds = trackIds;
            this.domain = domain;
        }

        /** Log level. */
        public a_2 d(b_2.a_2 logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /** Batch sending and the number of requests per batch. */
        public a_2 c(boolean batchSupport, long requestsPerBatch) {
            this.batchSupport = batchSupport;
            this.requestsPerBatch = requestsPerBatch;
            return this;
        }

        /** Finishes the options (nothing more to set here). */
        public a_2 b() {
            return this;
        }

        public g_2 a() {
            return new g_2(this);
        }
    }
}
