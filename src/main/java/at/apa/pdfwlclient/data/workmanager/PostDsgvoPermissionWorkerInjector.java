/*
 * Static setter that writes the API straight into PostDsgvoPermissionWorker's package-private
 * field.
 */
package at.apa.pdfwlclient.data.workmanager;

import app.dradavo.ApiService2;

/**
 * Injects api via Dagger.
 */

public final class PostDsgvoPermissionWorkerInjector {
    public static void injectApi(PostDsgvoPermissionWorker worker, ApiService2 api) {
        worker.api = api;
    }
}
