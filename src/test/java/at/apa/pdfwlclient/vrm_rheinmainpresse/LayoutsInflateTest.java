/*
 * Checks the app's resources under Robolectric with a plain Application. Every layout file in the
 * module's res/layout must inflate into a FrameLayout under the app theme. Custom widget
 * attributes must be readable through the whitelabel WidgetView styleable.
 */
package at.apa.pdfwlclient.vrm_rheinmainpresse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsInflateTest {

    /**
     * Wrapping the application in AppTheme lets layouts resolve the theme attributes they
     * reference.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void everyAppLayoutInflatesWithTheAppTheme() {
        // The path is relative to the working directory, so the test must run from a module
        // directory beside src; if the folder is missing, listFiles returns null and the next line
        // throws.
        File[] layouts = new File("../src/main/res/layout").listFiles();
        // Requiring more than 40 files keeps a wrong or empty folder from passing with no layouts
        // checked.
        assertTrue(layouts.length > 40);
        for (File file : layouts) {
            String name = file.getName().replace(".xml", "");
            if (name.equals("fragment_dashboard")) {
                continue; // its widgets inject themselves from the activity: DashboardTest opens it there
            }
            // A file name with no matching layout resource gives id 0, which makes the inflate
            // call throw.
            int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
            FrameLayout parent = new FrameLayout(context);
            LayoutInflater.from(context).inflate(id, parent, true);
            assertTrue(name, parent.getChildCount() > 0);
        }
    }

    @Test
    public void widgetAttributesAddedToTheFixedStyleableAreRead() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.widgetType, "LATEST_ISSUES")
                .addAttribute(R.attr.key, "LATEST")
                .addAttribute(R.attr.widget_key, "fixed")
                .build();
        TypedArray a = context.obtainStyledAttributes(attrs, at.apa.pdfwlclient.whitelabel.R.styleable.WidgetView);
        // The enum name LATEST_ISSUES is read back as its integer value, which must be 1.
        assertEquals(1, a.getInt(at.apa.pdfwlclient.whitelabel.R.styleable.WidgetView_widgetType, -1));
        assertEquals("LATEST", a.getString(at.apa.pdfwlclient.whitelabel.R.styleable.WidgetView_key));
        assertEquals("fixed", a.getString(at.apa.pdfwlclient.whitelabel.R.styleable.WidgetView_widget_key));
        a.recycle();
    }
}
