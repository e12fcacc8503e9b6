/*
 * Robolectric tests that drive the home screen, its user side panel and the settings screen for a
 * staff user and a job seeker, logging in against EerServer and checking what ends up in the
 * server's records, the shared preferences and the started intents. Each test logs in through
 * Ui.login, then clicks views and takes the next screen with Ui.next. Results of screens started
 * for a result are passed back by hand: the intent is read from the ShadowActivity and answered
 * with receiveResult. The server's user rows are edited in place before a login, and the tests
 * rely on the login seeing those edits.
 */
package com.hz.eer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.hz.eer.activity.HomeActivity;
import com.hz.eer.activity.SlidingMenu;
import com.hz.eer.activity.user.AlbumActivity;
import com.hz.eer.activity.user.DownloadActivity;
import com.hz.eer.activity.user.LoginActivity;
import com.hz.eer.activity.user.ModifyPasswordActivity;
import com.hz.eer.activity.user.ModifySalarybillPasswordActivity;
import com.hz.eer.activity.user.SetUpActivity;
import com.hz.eer.application.EERApplication;
import com.hz.eer.manager.UserManager;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stub.server.EerServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HomeUserTest {

    /**
     * Returns the users-table row whose userName equals the phone; tests change this object
     * directly before logging in and read it back afterwards to see what the server stored.
     */
    private static JsonObject user(String phone) {
        return EerServer.shared().db().find("users", "userName", phone);
    }

    /** The screens whose onDestroy runs from now on (Activity.onDestroy reports it to the application). */
    static List<Activity> destroyed() {
        List<Activity> list = new ArrayList<>();
        // The list fills only while this callback stays registered, and it is not removed here, so
        // the helper must be called before the screens it watches are closed.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityDestroyed(Activity a) { list.add(a); }
            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        });
        return list;
    }

    @Test
    public void staffMenuFollowsTheRightsAndTheSlidingMenuOpensAndCloses() {
        JsonObject staff = user(Ui.STAFF);
        // Role type 3 plus an authoritys object cut down to the single right under key "1" is the
        // set-up under which customer_manager must show and culture must be hidden.
        staff.addProperty("roleType", 3);
        JsonObject rights = new JsonObject();
        rights.add("1", staff.getAsJsonObject("authoritys").get("1"));
        staff.add("authoritys", rights);
        HomeActivity home = Ui.login(Ui.STAFF, "123456");
        assertEquals(View.VISIBLE, home.findViewById(R.id.customer_manager).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.culture).getVisibility());

        SlidingMenu menu = (SlidingMenu) home.findViewById(R.id.id_menu);
        // The side menu starts scrolled away (scrollX above 0); one tap on menu_home opens it to
        // scrollX 0 and a second tap closes it again.
        assertTrue(menu.getScrollX() > 0);
        Ui.click(home, R.id.menu_home);
        assertEquals(0, menu.getScrollX());
        Ui.click(home, R.id.menu_home);
        assertTrue(menu.getScrollX() > 0);
    }

    @Test
    public void jobSeekerGetsTheRecruitmentHomeWithoutDeptAndRole() {
        HomeActivity home = Ui.login(Ui.SEEKER, "123456");
        // The job seeker's home layout has no customer_manager view at all, so findViewById
        // returns null rather than a hidden view.
        assertNull(home.findViewById(R.id.customer_manager));
        assertNotNull(home.findViewById(R.id.create_resume_btn));
        assertEquals(View.GONE, home.findViewById(R.id.my_dept).getVisibility());

        SlidingMenu menu = (SlidingMenu) home.findViewById(R.id.id_menu);
        // Two open-and-close rounds check that the toggle still works after its first full cycle.
        for (int i = 0; i < 2; i++) {
            Ui.click(home, R.id.menu_home);
            assertEquals(0, menu.getScrollX());
            Ui.click(home, R.id.menu_home);
            assertTrue(menu.getScrollX() > 0);
        }
    }

    @Test
    public void userPanelShowsTheProfileLoadsDepartmentsAndChangesTheAvatar() throws Exception {
        HomeActivity home = Ui.login(Ui.STAFF, "123456");
        assertEquals("138****0001", Ui.text(home, R.id.my_phone));
        assertEquals("张三", Ui.text(home, R.id.my_name));
        assertEquals("研发部", Ui.text(home, R.id.my_dept));
        // Departments load asynchronously, so the test waits until the static EERApplication.depts
        // list holds three entries.
        Ui.waitFor(() -> EERApplication.depts.size() == 3);

        Ui.click(home, R.id.my_photo);
        ShadowActivity shadow = shadowOf(home);
        // The avatar tap starts AlbumActivity for a result; its intent is kept so the album's
        // answer can later be delivered with receiveResult.
        Intent album = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // a picture in the phone's gallery
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        // The album screen is built from the very intent home started, and clicking its first grid
        // cell picks the inserted image and finishes the album with a result.
        AlbumActivity albumScreen = Robolectric.buildActivity(AlbumActivity.class, album).setup().get();
        GridView pictures = (GridView) albumScreen.findViewById(R.id.pictures);
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        assertTrue(albumScreen.isFinishing());
        // Passing the album's result code and intent back to home makes home start the crop step
        // next.
        shadow.receiveResult(album, shadowOf(albumScreen).getResultCode(), shadowOf(albumScreen).getResultIntent());

        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop works on the file the album returned: its data URI path equals the album's
        // USER_PHOTO extra.
        assertEquals(shadowOf(albumScreen).getResultIntent().getStringExtra("USER_PHOTO"), crop.getData().getPath());
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a phone that writes decimals with a comma
        try {
            // The cropped bitmap comes back in the data extra; the default locale is restored in
            // finally so later tests do not run under the German one.
            shadow.receiveResult(crop, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(home.getString(R.string.upload_pic_success), Ui.toast());

        // The uploaded name is taken from the cached user; the server must hold the file under
        // user/ plus that name and serve at least one byte at HOST + USER_IMAGE_URL + name.
        String name = UserManager.getUserCache(home).getUserImgPath();
        assertNotNull(EerServer.shared().db().files.get("user/" + name));
        InputStream served = new URL(Constants.HOST + Constants.USER_IMAGE_URL + name).openStream();
        assertTrue(served.read() >= 0);
        served.close();
        // Once the upload succeeds, the side-menu icon shows a bitmap.
        assertTrue(((ImageView) home.findViewById(R.id.menu_home_user_icon)).getDrawable() instanceof BitmapDrawable);
    }

    /**
     * Opens settings through the first row of the user menu list and returns the SetUpActivity
     * that row starts.
     */
    private static SetUpActivity settings(HomeActivity home) {
        ListView list = (ListView) home.findViewById(R.id.my_menu_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        return Ui.next(SetUpActivity.class);
    }

    /**
     * Clicks a settings row, using the same index for child view, position and id; for staff here
     * 0 checks for updates, 1 clears the cache and 2 and 3 change the two passwords, while for the
     * job seeker row 3 brings up the exit dialog.
     */
    private static void row(SetUpActivity setUp, int position) {
        ListView list = (ListView) setUp.findViewById(R.id.set_up_listview);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void settingsCheckForAnUpdateAndDownloadIt() {
        HomeActivity home = Ui.login(Ui.STAFF, "123456");
        SetUpActivity setUp = settings(home);
        row(setUp, 0);
        // With the server's client info unchanged, the check reports that no newer version exists.
        assertEquals(setUp.getString(R.string.soft_update_no), Ui.toast());

        byte[] apk = {1, 2, 3, 4};
        // A four-byte APK under download/eer.apk and versionCode 2 on the server make the next
        // check offer an update.
        EerServer.shared().db().files.put("download/eer.apk", apk);
        EerServer.shared().db().clientInfo.addProperty("versionCode", 2);
        row(setUp, 0);
        // ProgressDialog is itself an AlertDialog, so the wait excludes it and clicks the positive
        // button only once the update prompt is the latest dialog and is showing.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DownloadActivity download = Ui.next(DownloadActivity.class);
        // DownloadActivity fetches the APK and then starts an install intent; the saved file's
        // length must equal the 4 bytes served.
        Intent install = waitForStart(download);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.length, new File(install.getData().getPath()).length());
    }

    /**
     * Waits until a starts another activity; the one-element array carries the intent out of the
     * lambda, which can only capture effectively final locals.
     */
    private static Intent waitForStart(Activity a) {
        Intent[] started = new Intent[1];
        Ui.waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void settingsClearTheCacheAndChangeBothPasswords() {
        HomeActivity home = Ui.login(Ui.STAFF, "123456");
        SetUpActivity setUp = settings(home);
        // A saved photo gives the cache something to clear; after the confirmation the photo is
        // gone but the cached user name remains.
        UserManager.saveUserPhoto(setUp, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        row(setUp, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(UserManager.getUserPhoto(setUp));
        assertEquals(Ui.STAFF, UserManager.getUserCache(setUp).getUserName());

        row(setUp, 2);
        ModifyPasswordActivity login = Ui.next(ModifyPasswordActivity.class);
        changePassword(login, "123456", "abcdef");
        // The server keeps the MD5 of the password, so the check compares hashes rather than plain
        // text.
        assertEquals(MD5.StrMD5("abcdef"), user(Ui.STAFF).get("password").getAsString());

        row(setUp, 3);
        ModifySalarybillPasswordActivity salary = Ui.next(ModifySalarybillPasswordActivity.class);
        // Both password screens use the same field ids, so changePassword serves both, and only
        // the title tells the salary-bill screen apart.
        assertEquals(salary.getString(R.string.user_setup_update_salarybill_pwd), Ui.text(salary, R.id.title_title));
        changePassword(salary, "123456", "salary1");
        // After the change, the salary-bill password on the server is also the MD5 of the new
        // value.
        assertEquals(MD5.StrMD5("salary1"), user(Ui.STAFF).get("salaryBillPwd").getAsString());
    }

    @Test
    public void backLeavesBothPasswordScreensAndTheLoginLeavesWithoutADestroyByHand() {
        // Registered first, so that an onDestroy anywhere in this test would be recorded.
        List<Activity> destroyed = destroyed();
        SetUpActivity setUp = settings(Ui.login(Ui.STAFF, "123456"));
        row(setUp, 2);
        ModifyPasswordActivity login = Ui.next(ModifyPasswordActivity.class);
        Ui.click(login, R.id.title_back_layout);
        row(setUp, 3);
        ModifySalarybillPasswordActivity salary = Ui.next(ModifySalarybillPasswordActivity.class);
        Ui.click(salary, R.id.title_back_layout);
        assertTrue(login.isFinishing() && salary.isFinishing());
        // each screen closes as the system closes one: none of them has been torn down yet
        assertEquals(Collections.emptyList(), destroyed);
    }

    /**
     * Fills old, new and confirmed password with the same new value, submits, and waits until the
     * screen is finishing, which marks the end of the change.
     */
    private static void changePassword(Activity screen, String old, String password) {
        Ui.type(screen, R.id.lc_old_password, old);
        Ui.type(screen, R.id.lc_new_password, password);
        Ui.type(screen, R.id.lc_confirm_password, password);
        Ui.click(screen, R.id.lc_resetpassword_btn);
        Ui.waitFor(screen::isFinishing);
    }

    @Test
    public void logOutReturnsToLoginAndTheLauncherStaysThere() {
        HomeActivity home = Ui.login(Ui.SEEKER, "123456");
        SetUpActivity setUp = settings(home);
        row(setUp, 3);
        // For the job seeker, row 3 opens the exit dialog; confirming it starts LoginActivity,
        // finishes home and sets IS_LOGIN to false.
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.lc_exit_confirmed).performClick();
        Ui.next(LoginActivity.class);
        assertTrue(home.isFinishing());
        assertFalse(UserManager.getSharedPreferencesBoolean(setUp, Constants.IS_LOGIN));
    }
}
