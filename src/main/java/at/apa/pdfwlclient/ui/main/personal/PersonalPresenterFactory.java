/*
 * Creates PersonalPresenter objects, which need no dependencies. create returns one shared factory
 * that the holder class builds on first use, while get returns a new presenter on each call.
 */
package at.apa.pdfwlclient.ui.main.personal;

import javax.inject.Provider;

public final class PersonalPresenterFactory implements Provider {
    @Override
    public PersonalPresenter get() {
        return newPersonalPresenter();
    }

    public static PersonalPresenterFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static PersonalPresenter newPersonalPresenter() {
        return new PersonalPresenter();
    }

    private static final class InstanceHolder {
        private static final PersonalPresenterFactory INSTANCE = new PersonalPresenterFactory();
    }
}
