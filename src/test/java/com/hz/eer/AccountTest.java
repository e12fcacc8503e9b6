/*
 * Robolectric tests of the account screens, driven through the Ui helper against the stub
 * EerServer. They cover login refusals, auto-login falling back to the login screen, registration
 * and password reset with SMS codes. The assertions check toasts, button clickability, the next
 * started activity and the cached user.
 */
package com.hz.eer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;

import com.hz.eer.activity.HomeActivity;
import com.hz.eer.activity.MainActivity;
import com.hz.eer.activity.user.ForGetPasswordActivity;
import com.hz.eer.activity.user.LoginActivity;
import com.hz.eer.activity.user.RegisterActivity;
import com.hz.eer.manager.UserManager;
import com.hz.eer.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.server.EerServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AccountTest {

    /**
     * Sets up MainActivity and returns the LoginActivity it is expected to start.
     */
    private static LoginActivity loginScreen() {
        Robolectric.buildActivity(MainActivity.class).setup();
        return Ui.next(LoginActivity.class);
    }

    @Test
    public void loginRefusesAWrongPasswordAndTooShortInput() {
        LoginActivity login = loginScreen();
        Ui.type(login, R.id.lc_login_username, Ui.STAFF);
        Ui.type(login, R.id.lc_login_password, "654321");
        Ui.click(login, R.id.lc_login_btn);
        assertEquals("密码错误", Ui.toast());

        // Only the username changes; the 7-digit number fails the 11-digit length check, and
        // neither attempt may start an activity.
        Ui.type(login, R.id.lc_login_username, "1380000");
        Ui.click(login, R.id.lc_login_btn);
        assertEquals("手机号长度不能少于11", Ui.toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void autoLoginFallsBackToLoginWhenTheServerRefuses() {
        Ui.login(Ui.STAFF, "123456");
        // Changing the password hash stored on the server makes the saved login invalid, so the
        // next MainActivity launch must end on LoginActivity.
        EerServer.shared().db().find("users", "userName", Ui.STAFF).addProperty("password", MD5.StrMD5("changed"));
        Robolectric.buildActivity(MainActivity.class).setup();
        Ui.next(LoginActivity.class);
    }

    @Test
    public void registerWithTheSmsCodeAfterARefusedSend() {
        String phone = "13900000099";
        Ui.click(loginScreen(), R.id.lc_login_register);
        RegisterActivity reg = Ui.next(RegisterActivity.class);
        Ui.type(reg, R.id.lc_forgetpass_user_account, Ui.STAFF);
        Ui.click(reg, R.id.get_verif_code);
        // An already registered number is refused, and the code button must stay clickable for
        // another try.
        assertEquals("该手机号已注册", Ui.toast());
        assertTrue(reg.findViewById(R.id.get_verif_code).isClickable());

        Ui.type(reg, R.id.lc_forgetpass_user_account, phone);
        Ui.click(reg, R.id.get_verif_code);
        // Waits for the countdown label; while it shows, the button is not clickable.
        Ui.waitFor(() -> Ui.text(reg, R.id.get_verif_code).equals("60秒后重新获取"));
        assertFalse(reg.findViewById(R.id.get_verif_code).isClickable());

        Ui.type(reg, R.id.new_password, "abcdef");
        // Chooses a code sure to differ from the one the server last sent: 111111 if it sent
        // 000000, otherwise 000000.
        Ui.type(reg, R.id.verif_code, "000000".equals(code(phone)) ? "111111" : "000000");
        Ui.click(reg, R.id.eer_forgetpass_btn);
        assertEquals("验证码错误", Ui.toast());

        Ui.type(reg, R.id.verif_code, code(phone));
        Ui.click(reg, R.id.eer_forgetpass_btn);
        // The correct code registers the user and goes straight to HomeActivity, with the new
        // phone cached as the user name.
        Ui.next(HomeActivity.class);
        assertEquals(phone, UserManager.getUserCache(reg).getUserName());
    }

    @Test
    public void forgottenPasswordIsResetThenLogsIn() {
        Ui.click(loginScreen(), R.id.lc_login_forgetpass);
        ForGetPasswordActivity reset = Ui.next(ForGetPasswordActivity.class);
        Ui.type(reset, R.id.lc_forgetpass_user_account, Ui.SEEKER);
        Ui.click(reset, R.id.get_verif_code);
        Ui.waitFor(() -> Ui.text(reset, R.id.get_verif_code).endsWith("秒后重新获取"));
        Ui.type(reset, R.id.new_password, "newpass");
        Ui.type(reset, R.id.verif_code, "000000".equals(code(Ui.SEEKER)) ? "111111" : "000000");
        Ui.click(reset, R.id.eer_forgetpass_btn);
        assertEquals("验证码错误", Ui.toast());
        // After a wrong code the send button is still counting down, so it stays unclickable.
        assertFalse(reset.findViewById(R.id.get_verif_code).isClickable());
        Ui.type(reset, R.id.verif_code, code(Ui.SEEKER));
        Ui.click(reset, R.id.eer_forgetpass_btn);
        assertEquals("重置密码成功", Ui.toast());
        // A successful reset shows a toast and closes the screen, and the new password then works
        // for login.
        assertTrue(reset.isFinishing());
        Ui.login(Ui.SEEKER, "newpass");
    }

    /**
     * Returns the last SMS code the stub server recorded for that phone.
     */
    private static String code(String phone) {
        return EerServer.shared().lastSmsCode(phone);
    }
}
