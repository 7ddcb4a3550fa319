/*
 * Turns on developer mode before the main screen opens. Then, for each of four development drawer
 * items, it checks that choosing the item starts the expected screen and that the screen does not
 * finish during setup.
 */
package at.apa.pdfwlclient.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import app.config.AppSettings;

import at.apa.pdfwlclient.util.dev.AnimatedProgressActivity;
import at.apa.pdfwlclient.util.dev.NotificationTestActivity;
import at.apa.pdfwlclient.util.dev.TestImageCacheActivity;
import at.apa.pdfwlclient.util.dev.TestRestApiActivity;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** In developer mode the drawer's development items open the developer screens. */
public class DevScreensTest extends ShellTestCase {

    @Test
    public void developmentItemsOpenTheDeveloperScreens() throws Exception {
        // This is set before openMainScreen so that the drawer is built with the development
        // items.
        new AppSettings(RuntimeEnvironment.getApplication()).setDeveloperMode(true);
        MainActivity main = ShellTestSupport.openMainScreen();

        open(main, R.id.dev_menu_notification, NotificationTestActivity.class);
        open(main, R.id.dev_menu_testrestapi, TestRestApiActivity.class);
        open(main, R.id.dev_menu_animatedProgress, AnimatedProgressActivity.class);
        open(main, R.id.dev_menu_imagecaching, TestImageCacheActivity.class);
    }

    /**
     * Each call consumes the next started intent, so the calls must run one after another with
     * exactly one screen started per item.
     */
    private static void open(MainActivity main, int itemId, Class<? extends Activity> screen) throws Exception {
        ShellTestSupport.chooseDrawerItem(main, itemId);
        Intent intent = ShellTestSupport.nextScreen(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(screen, intent).setup().get().isFinishing());
    }
}
