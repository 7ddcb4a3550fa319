package at.apa.pdfwlclient.ui.main.personal;

import app.config.AppSettings;

import helper.ViewUtil;

import app.tracking.StatisticManager;

/**
 * The field names stand as they are: authStore receives the ViewUtil, sessionStore the
 * StatisticManager, and settings2 the AppSettings.
 */
public final class PersonalFragmentInjector {
    public static void  injectPresenter2(at.apa.pdfwlclient.ui.main.personal.PersonalFragment personalFragment, at.apa.pdfwlclient.ui.main.personal.PersonalPresenter personalPresenter) {
        personalFragment.presenter2 = personalPresenter;
    }

    public static void  injectSettings2(at.apa.pdfwlclient.ui.main.personal.PersonalFragment personalFragment, AppSettings appSettings) {
        personalFragment.settings2 = appSettings;
    }

    public static void  injectSessionStore(at.apa.pdfwlclient.ui.main.personal.PersonalFragment personalFragment, StatisticManager statisticManager) {
        personalFragment.sessionStore = statisticManager;
    }

    public static void  injectAuthStore(at.apa.pdfwlclient.ui.main.personal.PersonalFragment personalFragment, ViewUtil viewUtil) {
        personalFragment.authStore = viewUtil;
    }
}
