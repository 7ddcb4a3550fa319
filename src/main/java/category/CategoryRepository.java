package category;

import app.config.AppSettings;
import app.dradavo.ApiService2;

import at.apa.pdfwlclient.data.local.LoginHelper;

/**
 * Remote category cache; the dependency graph only builds it.
 */
public class CategoryRepository {

    public CategoryRepository(AppSettings appSettings, ApiService2 apiService, LoginHelper loginHelper) {
    }
}
