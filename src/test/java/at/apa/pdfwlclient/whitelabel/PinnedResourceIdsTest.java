/*
 * Compares whitelabel.R's kept values with the linked resource table: ACTION's literal id and
 * entry name, webview being equal in both R classes, and WidgetView and CircularProgressBar
 * entries naming attrs.
 */
package at.apa.pdfwlclient.whitelabel;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ids and attrs that whitelabel.R keeps by value name the same resources in the linked table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinnedResourceIdsTest {

    @Test
    public void keptValuesNameTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The literal pins the value itself, not only the name it resolves to.
        assertEquals(0x7f0a0000, R.id.ACTION);
        assertEquals("ACTION", res.getResourceEntryName(R.id.ACTION));
        assertEquals(R.id.webview, at.apa.pdfwlclient.vrm_rheinmainpresse.R.id.webview);
        assertEquals("widget_type", res.getResourceEntryName(R.styleable.WidgetView[R.styleable.WidgetView_widget_type]));
        assertEquals("attr", res.getResourceTypeName(R.styleable.CircularProgressBar[0]));
    }
}
