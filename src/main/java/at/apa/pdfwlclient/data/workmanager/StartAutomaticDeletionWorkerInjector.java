/*
 * Static setters that write the API and settings straight into StartAutomaticDeletionWorker's
 * package-private fields, one setter per field.
 */
package at.apa.pdfwlclient.data.workmanager;

import app.config.AppSettings;

import app.dradavo.ApiService2;

/**
 * Injection helper for dagger.
 */

public final class StartAutomaticDeletionWorkerInjector {
    public static void injectApi(StartAutomaticDeletionWorker worker, ApiService2 api) {
        worker.api = api;
    }

    public static void injectSettings(StartAutomaticDeletionWorker worker, AppSettings settings) {
        worker.settings = settings;
    }
}
