/*
 * Sets the four injected fields of a PersonalFragment from outside, with one static method per
 * field. Each call only assigns its own field, so order does not matter. personalPresenter has to
 * be set before onViewCreated attaches it.
 */
package at.apa.pdfwlclient.ui.main.personal;

import app.config.AppSettings;

import helper.ViewUtil;

import app.tracking.StatisticManager;

public final class PersonalFragmentInjector {
    /**
     * A null presenter would only fail later, at attachView or detachView.
     */
    public static void  injectPersonalPresenter(at.apa.pdfwlclient.ui.main.personal.PersonalFragment personalFragment, at.apa.pdfwlclient.ui.main.personal.PersonalPresenter personalPresenter) {
        personalFragment.personalPresenter = personalPresenter;
    }

    public static void  injectAppSettings(at.apa.pdfwlclient.ui.main.personal.PersonalFragment personalFragment, AppSettings appSettings) {
        personalFragment.appSettings = appSettings;
    }

    public static void  injectStatisticManager(at.apa.pdfwlclient.ui.main.personal.PersonalFragment personalFragment, StatisticManager statisticManager) {
        personalFragment.statisticManager = statisticManager;
    }

    public static void  injectViewUtil(at.apa.pdfwlclient.ui.main.personal.PersonalFragment personalFragment, ViewUtil viewUtil) {
        personalFragment.viewUtil = viewUtil;
    }
}
