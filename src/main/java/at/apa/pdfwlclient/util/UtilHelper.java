package at.apa.pdfwlclient.util;

import javax.inject.Inject;

/** Injected into the onboarding abo-code page, which calls nothing on it yet. */
public class UtilHelper {

    @Inject
    public UtilHelper() {
    }
}
