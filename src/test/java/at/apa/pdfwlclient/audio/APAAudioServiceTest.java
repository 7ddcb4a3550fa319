/*
 * Connects a MediaBrowserCompat to a Robolectric-built APAAudioService, subscribes to the browse
 * root and lists each child as title and media URI. The root hints sent on connecting carry the
 * audio type and the player object. The tests show that header entries are left out of the root's
 * children and that a connection without hints lists none.
 */
package at.apa.pdfwlclient.audio;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;

import androidx.media.MediaBrowserServiceCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import at.apa.pdfwlclient.data.model.AudioPlayerObject;
import at.apa.pdfwlclient.data.model.PlaylistItem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A media browser connecting to the audio service the way the podcast player does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class APAAudioServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<String> browse(Bundle rootHints) {
        APAAudioService service = Robolectric.buildService(APAAudioService.class).create().get();
        ComponentName component = new ComponentName(app, APAAudioService.class);
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component);
        // Robolectric binds no services on its own; this makes a bind with the media-browser
        // intent return the binder of the service built above, so the browser reaches that
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, service.onBind(bind));
        List<String> titles = new ArrayList<>();
        // A one-element array lets the connection callback use the browser created in the same
        // statement.
        MediaBrowserCompat[] browser = new MediaBrowserCompat[1];
        browser[0] = new MediaBrowserCompat(app, component, new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                browser[0].subscribe(browser[0].getRoot(), new MediaBrowserCompat.SubscriptionCallback() {
                    @Override
                    public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                        for (MediaBrowserCompat.MediaItem child : children) {
                            titles.add(child.getDescription().getTitle() + " " + child.getDescription().getMediaUri());
                        }
                    }
                });
            }
        }, rootHints);
        browser[0].connect();
        // connect only posts work to the main looper; idling it runs the connection, subscription
        // and children callbacks, so the titles are filled before they are returned.
        shadowOf(Looper.getMainLooper()).idle();
        return titles;
    }

    @Test
    public void thePlayersItemsWithoutHeadersAreTheRootsChildren() {
        Bundle hints = new Bundle();
        hints.putSerializable("BUNDLE_AUDIO_TYPE", APAAudioService.AudioType.PODCAST);
        // The first entry, made from a title and true only, is the header the test name refers to;
        // only the two tracks after it appear, in their given order.
        hints.putSerializable("audioPlayerObject", new AudioPlayerObject("Podcast", "16.12.2026", Arrays.asList(
                new PlaylistItem("Podcast", true),
                new PlaylistItem("g1", "One", null, "http://127.0.0.1/1.mp3", 60L, false),
                new PlaylistItem("g2", "Two", null, "http://127.0.0.1/2.mp3", 90L, false)), null));

        assertEquals(Arrays.asList("One http://127.0.0.1/1.mp3", "Two http://127.0.0.1/2.mp3"), browse(hints));
    }

    @Test
    public void aClientWithoutAPlayerObjectBrowsesAnEmptyRoot() {
        assertEquals(new ArrayList<String>(), browse(null));
    }
}
