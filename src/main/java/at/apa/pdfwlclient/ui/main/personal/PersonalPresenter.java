package at.apa.pdfwlclient.ui.main.personal;

import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.ui.main.MainView;

/**
 * Presenter of the personal tab. The tab's two pages load their own data, so it only follows the
 * tab's view lifecycle.
 */
public class PersonalPresenter extends BasePresenter<MainView> {
}
