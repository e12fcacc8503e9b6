/*
 * Checks where the launcher goes: with no cached user, MainActivity leads to LoginActivity with an
 * empty username field, and after a login it leads straight to HomeActivity.
 */
package com.hz.eer;

import static org.junit.Assert.assertEquals;

import com.hz.eer.activity.HomeActivity;
import com.hz.eer.activity.MainActivity;
import com.hz.eer.activity.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class StartTest {

    @Test
    public void launcherWithoutCachedUserOpensLogin() {
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = Ui.next(LoginActivity.class);
        assertEquals("", Ui.text(login, R.id.lc_login_username));
    }

    @Test
    public void launcherLogsTheCachedUserInAgain() {
        // The login leaves this user cached, so the launcher logs in again on its own.
        Ui.login(Ui.STAFF, "123456");
        Robolectric.buildActivity(MainActivity.class).setup();
        Ui.next(HomeActivity.class);
    }
}
