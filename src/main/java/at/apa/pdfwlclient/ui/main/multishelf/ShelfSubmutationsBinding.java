package at.apa.pdfwlclient.ui.main.multishelf;

import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.ui.MvpView;

import java.util.List;

/**
 * View contract of MultishelfPresenter: the shelf rows, each row's issues, and the loading and
 * refresh indicators.
 */
public interface ShelfSubmutationsBinding extends MvpView {

    void showMultishelfRows(List<MultishelfRowConfig> rowConfigs);

    void showRowIssues(ShelfIssuesResponse shelfIssuesResponse, int position);

    void showLoading();

    void hideLoading();

    void stopRefreshing();

    void reloadShelf();
}
