/*
 * Runs the app under Robolectric with a loopback TokenServer behind Glob.GSM_link. It asserts that
 * launch settles on HomeActivity and that the app posts exactly one token across two launches. A
 * second test checks that Glob's int and boolean preferences give defaults until set, then return
 * the stored values.
 */
package ixlerex.multiplephotoblender.photoblendnixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ixlerex.multiplephotoblender.photoblendnixer.SplashExit28.Glob;
import tokenserver.TokenServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchReachesHomeAndSendsTheTokenOnlyOnce() throws Exception {
        TokenServer server = new TokenServer();
        // Set before launch so that the app's post lands in this server's tokens list.
        Glob.GSM_link = server.link();
        try {
            assertTrue(StartApp.launch() instanceof HomeActivity);
            StartApp.awaitTokens(server, 1);
            // The list's toString wraps the single stored POST body in brackets.
            assertEquals("[app_name=Multiple+Photo+Blender&app_id=1549]", server.tokens.toString());

            // "gm" is now "1": a second launch sends nothing.
            assertTrue(StartApp.launch() instanceof HomeActivity);
            // A fixed pause is used because awaitTokens would return at once with one token
            // already held; the pause gives any second post time to arrive before the count is
            // checked.
            Thread.sleep(500);
            assertEquals(1, server.tokens.size());
        } finally {
            // Kept in finally so the port is freed even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void prefsKeepTheirValuesAndDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        // Unset keys read as 1 and false, as asserted here.
        assertEquals(1, Glob.getPref(context, "count"));
        assertEquals(false, Glob.getBoolPref(context, "flag"));
        Glob.setPref(context, "count", 7);
        Glob.setBoolPref(context, "flag", true);
        assertEquals(7, Glob.getPref(context, "count"));
        assertEquals(true, Glob.getBoolPref(context, "flag"));
    }
}
