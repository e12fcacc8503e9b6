/*
 * Robolectric tests for pushed messages, the message center, the salary-bill password gate and the
 * web page screen. Pushes enter as broadcasts shaped like those from the JPush SDK. The tests then
 * check the notifications the app posts, whose ids here match the message type, the unread badges
 * on home and on the category screen, and the rows MessageManager reads from the local store. A
 * notification tap is replayed by building the target activity from the saved content intent. In
 * these tests, opening the salary category always goes through the password dialog before Ui.next
 * can return the list screen.
 */
package com.hz.eer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.hz.eer.activity.HomeActivity;
import com.hz.eer.activity.SharePopupWindow;
import com.hz.eer.activity.WebActivity;
import com.hz.eer.activity.message.MessageConterActivity;
import com.hz.eer.activity.message.ForGetSalaryPasswordActivity;
import com.hz.eer.activity.message.MessageTypeActivity;
import com.hz.eer.activity.rulesregulations.RulesLayoutActivity;
import com.hz.eer.activity.user.LoginActivity;
import com.hz.eer.bean.MessageInfo;
import com.hz.eer.manager.MessageManager;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.MD5;
import com.hz.eer.view.PullToRefreshLayout;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stub.server.EerServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MessageWebTest {

    /** A push as the SDK hands it to the app. */
    private static void push(String id, int type, String title) {
        Context app = RuntimeEnvironment.getApplication();
        // The id is used both as jpushMsgId and as the unquoted numeric dataId, and title fills
        // both title and noticeBarTitle, so id must be all digits for the JSON to stay valid.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"jpushMsgId\":\"" + id + "\",\"type\":" + type + ",\"title\":\""
                        + title + "\",\"dataId\":" + id + ",\"noticeBarTitle\":\"" + title + "\",\"noticeBarContent\":\"c\"}"));
        // The always-true wait lets the broadcast be handled before the caller checks its effects.
        Ui.waitFor(() -> true);
    }

    /**
     * Opens the message center from home, clicks the given category, answers the salary dialog
     * with 123456 when the salary entry is chosen, and returns the list screen that opens.
     */
    private static MessageConterActivity category(HomeActivity home, int entry) {
        MessageTypeActivity types = Ui.open(home, R.id.message_center, MessageTypeActivity.class);
        Ui.click(types, entry);
        if (entry == R.id.wages_msg) {
            salaryPassword("123456", null);
        }
        return Ui.next(MessageConterActivity.class);
    }

    /** Answers the salary-bill password dialog: the password, and its confirmation when one is set anew. */
    private static void salaryPassword(String pwd, String confirm) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.pwd)).setText(pwd);
        // The confirm field shows only when a salary-bill password is being set for the first
        // time, and the caller's confirm argument must agree with that state.
        assertEquals(confirm == null ? View.GONE : View.VISIBLE, d.findViewById(R.id.eq_pwd).getVisibility());
        if (confirm != null) {
            ((TextView) d.findViewById(R.id.eq_pwd)).setText(confirm);
        }
        // Toasts are reset before submitting, so the next Ui.toast reflects this attempt only.
        ShadowToast.reset();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The unread count a badge shows, "" when it is hidden. */
    private static String badge(android.app.Activity a, int frame) {
        // A hidden frame counts as no unread messages and yields ""; otherwise the count is the
        // text of the frame's number view.
        View f = a.findViewById(frame);
        return f.getVisibility() == View.VISIBLE ? ((TextView) f.findViewById(R.id.number)).getText().toString() : "";
    }

    private static List<MessageInfo> rows(MessageConterActivity list) {
        ListView view = (ListView) list.findViewById(R.id.msg_conter_list_view);
        view.measure(0, 0);
        // Reads up to 100 rows of page 1 for the screen's messageType extra (0 when absent)
        // straight from MessageManager, so checks see the stored rows rather than only what the
        // adapter shows.
        return new MessageManager(list).selectMsgByPage(100, 1, false, list.getIntent().getIntExtra("messageType", 0));
    }

    @Test
    public void aPushIsStoredNotifiedAndTheNotificationMarksItRead() {
        HomeActivity home = Ui.login(Ui.STAFF, "123456");
        // The same push arrives twice; the list later holds a single row, so a repeated jpushMsgId
        // is stored once.
        push("501", 5, "工资已发放");
        push("501", 5, "工资已发放");
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(5);
        assertNotNull(n);

        MessageConterActivity salary = category(home, R.id.wages_msg);
        assertEquals(1, rows(salary).size());
        // Before the tap the stored row is unread (isRead 0).
        assertEquals(0, rows(salary).get(0).getIsRead());

        // The notification's content intent targets WebActivity; building that activity from it
        // marks the message read.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(WebActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(WebActivity.class, tap).setup();
        assertEquals(1, rows(salary).get(0).getIsRead());
    }

    @Test
    public void unreadCountsFollowPushesReadsAndClears() {
        HomeActivity home = Ui.login(Ui.STAFF, "123456");
        // Type 1 counts on the notice badge and types 4, 5 and 8 on the message badge, so home
        // shows 1 and 4 and the categories show 1, 2 and 1.
        push("2", 1, "通知");
        push("3", 4, "系统消息");
        push("4", 5, "工资1");
        push("5", 5, "工资2");
        push("6", 8, "招聘");
        assertEquals("1", badge(home, R.id.noticeFrameLayout));
        assertEquals("4", badge(home, R.id.messageFrameLayout));

        MessageTypeActivity types = Ui.open(home, R.id.message_center, MessageTypeActivity.class);
        assertEquals("1 2 1", badge(types, R.id.sys_msg_frameLayout) + " " + badge(types, R.id.wages_msg_frameLayout) + " "
                + badge(types, R.id.zhaopin_msg_frameLayout));
        Ui.click(types, R.id.sys_msg);
        MessageConterActivity sys = Ui.next(MessageConterActivity.class);
        ListView list = (ListView) sys.findViewById(R.id.msg_conter_list_view);
        // Opening the only system message clears that category's badge and lowers the home count
        // from 4 to 3.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Ui.waitFor(() -> "".equals(badge(types, R.id.sys_msg_frameLayout)));
        assertEquals("3", badge(home, R.id.messageFrameLayout));

        // clearing one category leaves the others' messages shown
        Ui.click(sys, R.id.msg_option_layout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing the salary category removes its two messages, so the home badge drops from 3 to
        // 1 while the recruitment message remains and still shows.
        Ui.click(types, R.id.wages_msg);
        salaryPassword("123456", null);
        MessageConterActivity salary = Ui.next(MessageConterActivity.class);
        Ui.click(salary, R.id.msg_option_layout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitFor(() -> "".equals(badge(types, R.id.wages_msg_frameLayout)));
        assertEquals("1", badge(home, R.id.messageFrameLayout));
        assertEquals("1", badge(types, R.id.zhaopin_msg_frameLayout));
        Ui.click(types, R.id.zhaopin);
        assertEquals(1, rows(Ui.next(MessageConterActivity.class)).size());
    }

    @Test
    public void salaryPasswordIsSetCheckedAndReset() {
        List<android.app.Activity> destroyed = HomeUserTest.destroyed();
        // Without salaryBillPwd on the server, the dialog asks for a new password: forget_password
        // is hidden and the confirm field shows.
        EerServer.shared().db().find("users", "userName", Ui.STAFF).remove("salaryBillPwd");
        HomeActivity home = Ui.login(Ui.STAFF, "123456");
        MessageTypeActivity types = Ui.open(home, R.id.message_center, MessageTypeActivity.class);
        Ui.click(types, R.id.wages_msg);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.forget_password).getVisibility());
        salaryPassword("654321", "654321");
        Ui.next(MessageConterActivity.class);
        // The new salary-bill password reaches the server as its MD5.
        assertEquals(MD5.StrMD5("654321"), EerServer.shared().db().find("users", "userName", Ui.STAFF).get("salaryBillPwd").getAsString());

        Ui.click(types, R.id.wages_msg);
        // A wrong password shows the error toast and starts no activity.
        salaryPassword("111111", null);
        assertEquals("工资条密码错误", Ui.toast());
        assertNull(shadowOf(types).getNextStartedActivity());
        Ui.click(types, R.id.wages_msg);
        salaryPassword("654321", null);
        Ui.next(MessageConterActivity.class);

        Ui.click(types, R.id.wages_msg);
        ShadowDialog.getLatestDialog().findViewById(R.id.forget_password).performClick();
        ForGetSalaryPasswordActivity reset = Ui.next(ForGetSalaryPasswordActivity.class);
        // Requesting a code starts a 60-second countdown on the button, which stays unclickable
        // meanwhile.
        Ui.click(reset, R.id.get_verif_code);
        Ui.waitFor(() -> Ui.text(reset, R.id.get_verif_code).equals("60秒后重新获取"));
        Ui.type(reset, R.id.new_password, "777777");
        // The typed code is chosen to differ from the one sent: 111111 if the server sent 000000,
        // else 000000, so this first submit must fail.
        Ui.type(reset, R.id.verif_code, "000000".equals(EerServer.shared().lastSmsCode(Ui.STAFF)) ? "111111" : "000000");
        Ui.click(reset, R.id.eer_forgetpass_btn);
        assertEquals("验证码错误", Ui.toast());
        assertFalse(reset.findViewById(R.id.get_verif_code).isClickable());
        // The real last-sent code resets the password, and 777777 then opens the salary list.
        Ui.type(reset, R.id.verif_code, EerServer.shared().lastSmsCode(Ui.STAFF));
        Ui.click(reset, R.id.eer_forgetpass_btn);
        assertEquals("重置工资条密码成功", Ui.toast());
        Ui.click(types, R.id.wages_msg);
        salaryPassword("777777", null);
        Ui.next(MessageConterActivity.class);

        Ui.click(types, R.id.wages_msg);
        ShadowDialog.getLatestDialog().findViewById(R.id.forget_password).performClick();
        ForGetSalaryPasswordActivity again = Ui.next(ForGetSalaryPasswordActivity.class);
        // Back finishes the reset screen without any onDestroy running in the test.
        Ui.click(again, R.id.title_back_layout);
        assertTrue(again.isFinishing());
        assertEquals(Collections.emptyList(), destroyed);
    }

    @Test
    public void aTappedNotificationOpensAndMarksItsOwnMessage() {
        HomeActivity home = Ui.login(Ui.STAFF, "123456");
        push("7", 5, "工资");
        push("8", 4, "系统消息");
        push("9", 8, "招聘");
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(nm).getNotification(5).contentIntent).getSavedIntent();
        // The salary notification opens the detail URL with salaryBillId taken from dataId 7.
        assertEquals(Constants.SALARY_DETAIL_WEB_URL + "?salaryBillId=7", tap.getStringExtra("webUrl"));
        Robolectric.buildActivity(WebActivity.class, tap).setup();

        tap = shadowOf(shadowOf(nm).getNotification(8).contentIntent).getSavedIntent();
        // The system-message notification opens MessageTypeActivity; the expected string joins the
        // three badges with spaces, so only the system badge shows 1 while salary (read through
        // the earlier tap) and recruitment are empty.
        MessageTypeActivity types = Robolectric.buildActivity(MessageTypeActivity.class, tap).setup().get();
        assertEquals("1  ", badge(types, R.id.sys_msg_frameLayout) + " " + badge(types, R.id.wages_msg_frameLayout) + " "
                + badge(types, R.id.zhaopin_msg_frameLayout));
    }

    @Test
    public void aTappedNotificationMarksItsMessageAfterTheSystemClearedTheCache() throws Exception {
        HomeActivity home = Ui.login(Ui.SEEKER, "123456");
        push("21", 9, "投递反馈");
        push("22", 2, "下线");
        // the system clears the app's cache: the cached user goes, the login name stays
        Files.walk(home.getCacheDir().toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both taps are replayed with the cached user gone, and a count of isRead=1 over ids 21
        // and 22 must still find both rows.
        Robolectric.buildActivity(WebActivity.class, shadowOf(shadowOf(nm).getNotification(9).contentIntent).getSavedIntent()).setup();
        Robolectric.buildActivity(LoginActivity.class, shadowOf(shadowOf(nm).getNotification(2).contentIntent).getSavedIntent()).setup();
        assertEquals(2, new MessageManager(home).getCount(" isRead=1 and jpushMsgId in (?,?)", "21", "22"));
    }

    @Test
    public void aTenthTypePushHasItsOwnNotification() {
        HomeActivity home = Ui.login(Ui.SEEKER, "123456");
        // Types 9 and 10 post under notification ids 9 and 10, each keeping its own title, so the
        // second push does not replace the first.
        push("601", 9, "投递反馈");
        push("602", 10, "职位邀请");
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("投递反馈", shadowOf(shadowOf(nm).getNotification(9)).getContentTitle());
        assertEquals("职位邀请", shadowOf(shadowOf(nm).getNotification(10)).getContentTitle());
    }

    @Test
    public void messageListTakesTheServersMessagesPagesOpensAndClears() {
        HomeActivity home = Ui.login(Ui.STAFF, "123456");
        // Eleven system-message pushes, with ids 2 to 12.
        for (int i = 2; i <= 12; i++) {
            push(String.valueOf(i), 4, "系统消息" + i);
        }
        // one the server sent while the app was not running
        EerServer.shared().db().t("messages").add(new JsonParser().parse(
                "{\"jpushMsgId\":\"13\",\"title\":\"离线消息\",\"type\":4,\"dataId\":13,\"sysId\":1}").getAsJsonObject());
        MessageConterActivity sys = category(home, R.id.sys_msg);
        ListView list = (ListView) sys.findViewById(R.id.msg_conter_list_view);
        // The first page shows 10 of the 11 local rows; adapter count minus header and footer
        // views gives the number of message rows.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        PullToRefreshLayout refresh = (PullToRefreshLayout) sys.findViewById(R.id.refresh_view_layout);
        // Loading more brings in the eleventh row.
        sys.onLoadMore(refresh);
        assertEquals(11, count(list));

        sys.onRefresh(refresh);
        // Refreshing also stores the server's message 13: the list returns to one page of 10 while
        // the store holds 12 rows, with the offline message first.
        Ui.waitFor(() -> count(list) == 10 && rows(sys).size() == 12);
        assertEquals("离线消息", rows(sys).get(0).getTitle());
        // a second refresh stores the server's message once
        sys.onLoadMore(refresh);
        sys.onRefresh(refresh);
        Ui.waitFor(() -> count(list) == 10);
        // After the second refresh the store still holds 12 rows, so message 13 was not stored
        // twice.
        assertEquals(12, rows(sys).size());

        // Clicking the top list row opens WebActivity with a messageId query, and the row that
        // becomes read is the last of the twelve as MessageManager returns them.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent web = shadowOf(sys).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("webUrl").startsWith(Constants.SYS_MESSAGE_DETAIL_WEB_URL + "?messageId="));
        assertEquals(1, rows(sys).get(11).getIsRead());

        Ui.click(sys, R.id.msg_option_layout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the clear empties the list.
        Ui.waitFor(() -> count(list) == 0);
    }

    /**
     * Counts message rows only, leaving out the pull-to-refresh header and footer views.
     */
    private static int count(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void onlyBackLeavesAPageAndFirstGoesBackThroughItsHistory() {
        List<android.app.Activity> destroyed = HomeUserTest.destroyed();
        RulesLayoutActivity rules = Ui.open(Ui.login(Ui.STAFF, "123456"), R.id.rules_regulations, RulesLayoutActivity.class);
        ((ListView) rules.findViewById(R.id.rules_listview)).performItemClick(null, 0, 0);
        WebActivity web = Ui.next(WebActivity.class);
        WebView view = (WebView) web.findViewById(R.id.eer_rm_webview);
        String first = shadowOf(view).getLastLoadedUrl();
        // Pushing the first URL and then SYSTEM_WEB_URL gives the page one step of history to go
        // back through.
        shadowOf(view).pushEntryToHistory(first);
        shadowOf(view).pushEntryToHistory(Constants.SYSTEM_WEB_URL);
        // Volume keys are pressed around the back presses to check that only back acts on the page
        // or the screen.
        Ui.key(web, KeyEvent.KEYCODE_VOLUME_DOWN);
        // This back goes back through the WebView history to the first URL instead of finishing;
        // the later back, with no step left, finishes the screen.
        Ui.key(web, KeyEvent.KEYCODE_BACK);
        assertFalse(web.isFinishing());
        assertEquals(first, view.getOriginalUrl());
        Ui.key(web, KeyEvent.KEYCODE_VOLUME_UP);
        assertFalse(web.isFinishing());
        Ui.key(web, KeyEvent.KEYCODE_BACK);
        assertTrue(web.isFinishing());
        assertEquals(Collections.emptyList(), destroyed);
    }

    @Test
    public void webPageLoadsGoesBackAndSharesToWeChat() {
        Ui.login(Ui.STAFF, "123456");
        // The title comes from webTitle and the loaded page from webUrl.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("webUrl", Constants.RULES_REGULATIONS_WEB_URL).putExtra("webTitle", "规章").putExtra("webType", 1);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, start).setup().get();
        WebView view = (WebView) web.findViewById(R.id.eer_rm_webview);
        assertEquals(Constants.RULES_REGULATIONS_WEB_URL, shadowOf(view).getLastLoadedUrl());
        assertEquals("规章", Ui.text(web, R.id.title));

        Ui.click(web, R.id.option_layout);
        SharePopupWindow share = Ui.next(SharePopupWindow.class);
        // The last WeChat request is kept; without WeChat installed, the share shows the install
        // hint and lastReq stays the very same object.
        Object sentBefore = WXAPIFactory.lastReq();
        Ui.click(share, R.id.weixin);
        assertEquals(share.getString(R.string.wei_xin_share_install_hint), Ui.toast());
        assertSame(sentBefore, WXAPIFactory.lastReq());

        // The wx.installed property is set only around this click and cleared in finally, so later
        // tests start without it.
        System.setProperty("wx.installed", "true");
        try {
            Ui.click(share, R.id.weixin_py);
        } finally {
            System.clearProperty("wx.installed");
        }
        // The moments button sends scene 1 with a web page object holding the page's URL.
        assertEquals(1, WXAPIFactory.lastReq().scene);
        assertEquals(Constants.RULES_REGULATIONS_WEB_URL, ((WXWebpageObject) WXAPIFactory.lastReq().message.mediaObject).webpageUrl);

        // The back_layout button finishes the web screen.
        Ui.click(web, R.id.back_layout);
        assertTrue(web.isFinishing());
    }
}
