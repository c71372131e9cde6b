/*
 * Drives the first run end to end in Robolectric: the launcher hands a user who is not logged in
 * to the login screen, a bad password is refused with a toast, the seed password succeeds, and the
 * main screen's feed fills from the server. Each screen is built from the Intent the previous one
 * started, so the test follows the app's own navigation instead of opening screens directly.
 */
package com.branebex.chatpet.ui;

import static com.branebex.chatpet.TestSupport.nextStarted;
import static com.branebex.chatpet.TestSupport.screenshot;
import static com.branebex.chatpet.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.branebex.chatpet.R;
import com.branebex.chatpet.TestSupport;
import com.branebex.chatpet.ui.account.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the launcher sends a new user to login; a seed user logs in and the main screen lists
 * the goods the server serves. Run alone, it is the README's start command (PNGs under target/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    @Rule
    public TestSupport support = new TestSupport();

    @Test
    public void launcherLogsInAndShowsTheGoods() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launcher must start login on its own; asserting the component class ties the test to
        // that redirect.
        Intent toLogin = nextStarted(launcher);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        screenshot(login, "start-1-login.png");
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password)).setText("wrong");
        login.findViewById(R.id.login_submit).performClick();
        // Login answers asynchronously, so the toast signals that the refusal has arrived; the
        // screen must still be open afterwards.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_submit).performClick();
        // Finishing is how login reports success, and only then has it started the main screen.
        waitFor(login::isFinishing);
        Intent toMain = nextStarted(login);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // The feed ListView sits inside the pull-to-refresh view under the platform list id.
        ListView feed = main.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        // The feed loads from the server after setup, so the screenshot and the assertion wait
        // until it holds more than one row.
        waitFor(() -> feed.getAdapter().getCount() > 1);
        screenshot(main, "start-2-main.png");
        assertTrue(feed.getAdapter().getCount() > 1);
    }
}
