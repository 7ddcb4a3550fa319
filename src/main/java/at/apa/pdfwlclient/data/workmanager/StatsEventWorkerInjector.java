/*
 * Static setter that writes the API straight into StatsEventWorker's package-private field.
 */
package at.apa.pdfwlclient.data.workmanager;

import app.dradavo.ApiService2;

/**
 * Injects api via Dagger.
 */

public final class StatsEventWorkerInjector {
    public static void injectApi(StatsEventWorker worker, ApiService2 api) {
        worker.api = api;
    }
}
