/*
 * Gives the dependency graph one static setter per injected field of BackgroundPushWorker, each
 * writing straight into the worker's package-private field.
 */
package at.apa.pdfwlclient.data.workmanager;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.gcm.PushNotificationHelper;

import bus.RxProgressBus;

import app.dradavo.DradaVoManager;

/**
 * Injection helper for dagger
 */

public final class BackgroundPushWorkerInjector {
    /**
     * Each setter is a plain assignment with no null check, so a null argument leaves the worker
     * with a null field.
     */
    public static void injectIssueDownloader(BackgroundPushWorker worker, DradaVoManager issueDownloader) {
        worker.issueDownloader = issueDownloader;
    }

    public static void injectIssueDatabase(BackgroundPushWorker worker, IssueModelDatabaseHelper issueModelDatabaseHelper) {
        worker.issueModelDatabaseHelper = issueModelDatabaseHelper;
    }

    public static void injectPushNotifier(BackgroundPushWorker worker, PushNotificationHelper pushNotifier) {
        worker.pushNotifier = pushNotifier;
    }

    public static void injectProgressBus(BackgroundPushWorker worker, RxProgressBus progressBus) {
        worker.progressBus = progressBus;
    }
}
