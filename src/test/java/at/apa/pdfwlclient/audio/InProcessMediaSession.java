/*
 * Robolectric shadows that carry a platform MediaController's commands and transport controls
 * straight to the callback of its MediaSession in the same process. When its callback is set, a
 * session's shadow enters itself in a static map under its token. The controller and transport
 * shadows look up that token and call the matching callback method at once on the calling thread.
 * A session must therefore set its callback before a controller for it sends anything or reads its
 * flags.
 */
package at.apa.pdfwlclient.audio;

import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Test host: on a device the system carries a media controller's commands to its session;
 * Robolectric's media stand-ins do not. These shadows hand them to the session of the same process.
 */
public final class InProcessMediaSession {

    /**
     * Shared by every shadowed session in the process; a later setCallback under the same token
     * replaces the entry.
     */
    private static final Map<MediaSession.Token, Session> SESSIONS = new HashMap<>();

    private InProcessMediaSession() {
    }

    private static MediaSession.Callback callbackOf(MediaController controller) {
        return SESSIONS.get(controller.getSessionToken()).callback;
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        private MediaSession realSession;
        private MediaSession.Callback callback;
        private int flags;

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            // The handler goes unused; only the callback is kept.
            this.callback = callback;
            SESSIONS.put(realSession.getSessionToken(), this);
        }

        @Implementation
        protected void setFlags(int flags) {
            this.flags = flags;
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        private MediaController realController;

        @Implementation
        protected long getFlags() {
            // Reports the flags stored by setFlags on the session registered under the same token.
            return SESSIONS.get(realController.getSessionToken()).flags;
        }

        @Implementation
        protected void sendCommand(String command, Bundle args, ResultReceiver cb) {
            callbackOf(realController).onCommand(command, args, cb);
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Transport {
        @RealObject
        private MediaController.TransportControls realControls;

        private MediaSession.Callback session() {
            // this$0 is the field by which an inner-class instance refers to its enclosing object,
            // here the MediaController whose controls these are.
            return callbackOf(ReflectionHelpers.getField(realControls, "this$0"));
        }

        @Implementation
        protected void prepare() {
            // Each transport call below maps to the callback method of the same meaning, passing
            // its argument unchanged.
            session().onPrepare();
        }

        @Implementation
        protected void play() {
            session().onPlay();
        }

        @Implementation
        protected void pause() {
            session().onPause();
        }

        @Implementation
        protected void stop() {
            session().onStop();
        }

        @Implementation
        protected void skipToNext() {
            session().onSkipToNext();
        }

        @Implementation
        protected void skipToPrevious() {
            session().onSkipToPrevious();
        }

        @Implementation
        protected void skipToQueueItem(long id) {
            session().onSkipToQueueItem(id);
        }

        @Implementation
        protected void seekTo(long pos) {
            session().onSeekTo(pos);
        }

        @Implementation
        protected void sendCustomAction(String action, Bundle args) {
            session().onCustomAction(action, args);
        }
    }
}
