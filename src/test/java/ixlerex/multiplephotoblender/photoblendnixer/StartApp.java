/*
 * Moves through the app's screens the way Android would, and offers a polling wait on a
 * TokenServer; LaunchTest and this class's own start test both use them. Glob.GSM_link must point
 * at the server before launch, because the token post starts during launch. awaitTokens then polls
 * the server's list while the server's threads add to it.
 */
package ixlerex.multiplephotoblender.photoblendnixer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ixlerex.multiplephotoblender.photoblendnixer.SplashExit28.Glob;
import tokenserver.TokenServer;

/**
 * Starts the app in its host, Robolectric (README: mvn -q test -Dtest=StartApp): the token server
 * stand-in on loopback, then the manifest's launcher activity, following each started intent the
 * way Android would until no screen starts another.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Launches the app and returns the screen it settles on, printing each screen it reaches. */
    public static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // Null when the manifest names no launcher activity; the loop then never runs and launch
        // returns null.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (intent != null) {
            // The intent must name an explicit component class; asSubclass throws
            // ClassCastException if that class is not an Activity.
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume until it is visible, so
            // work it posts during startup is already queued.
            screen = Robolectric.buildActivity(next, intent).setup().get();
            System.out.println("Screen: " + next.getSimpleName());
            // The splash waits 3 s before it moves on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Null once this screen has started nothing within the idle time, which ends the loop
            // with screen as the last one built.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        return screen;
    }

    /** Waits up to 10 s for the server to hold count tokens. */
    public static void awaitTokens(TokenServer server, int count) throws InterruptedException {
        // 200 polls of 50 ms cap the wait at 10 s; on timeout it returns quietly, so callers must
        // check the count themselves.
        for (int i = 0; i < 200 && server.tokens.size() < count; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void start() throws Exception {
        TokenServer server = new TokenServer();
        // start asserts nothing; it only prints what the server received before stopping it.
        Glob.GSM_link = server.link();
        launch();
        awaitTokens(server, 1);
        System.out.println("Token server received: " + server.tokens);
        server.stop();
    }
}
