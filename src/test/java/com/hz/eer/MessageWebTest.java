package com.hz.eer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.widget.ListView;
import android.webkit.WebView;

import com.hz.eer.activity.HomeActivity;
import com.hz.eer.activity.SharePopupWindow;
import com.hz.eer.activity.WebActivity;
import com.hz.eer.activity.message.MessageConterActivity;
import com.hz.eer.activity.message.MessageTypeActivity;
import com.hz.eer.activity.rulesregulations.RulesLayoutActivity;
import com.hz.eer.bean.MessageInfo;
import com.hz.eer.manager.MessageManager;
import com.hz.eer.utils.Constants;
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

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stub.server.EerServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MessageWebTest {

    /** A push as the SDK hands it to the app. */
    private static void push(String id, int type, String title) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"jpushMsgId\":\"" + id + "\",\"type\":" + type + ",\"title\":\""
                        + title + "\",\"dataId\":" + id + ",\"noticeBarTitle\":\"" + title + "\",\"noticeBarContent\":\"c\"}"));
        Ui.waitFor(() -> true);
    }

    private static MessageConterActivity category(HomeActivity home, int entry) {
        MessageTypeActivity types = Ui.open(home, R.id.message_center, MessageTypeActivity.class);
        Ui.click(types, entry);
        return Ui.next(MessageConterActivity.class);
    }

    private static List<MessageInfo> rows(MessageConterActivity list) {
        ListView view = (ListView) list.findViewById(R.id.msg_conter_list_view);
        view.measure(0, 0);
        return new MessageManager(list).selectMsgByPage(100, 1, false, list.getIntent().getIntExtra("messageType", 0));
    }

    @Test
    public void aPushIsStoredNotifiedAndTheNotificationMarksItRead() {
        HomeActivity home = Ui.login(Ui.STAFF, "123456");
        push("501", 5, "工资已发放");
        push("501", 5, "工资已发放");
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(5);
        assertNotNull(n);

        MessageConterActivity salary = category(home, R.id.wages_msg);
        assertEquals(1, rows(salary).size());
        assertEquals(0, rows(salary).get(0).getIsRead());

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(WebActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(WebActivity.class, tap).setup();
        assertEquals(1, rows(salary).get(0).getIsRead());
    }

    @Test
    public void aTenthTypePushHasItsOwnNotification() {
        HomeActivity home = Ui.login(Ui.SEEKER, "123456");
        push("601", 9, "投递反馈");
        push("602", 10, "职位邀请");
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("投递反馈", shadowOf(shadowOf(nm).getNotification(9)).getContentTitle());
        assertEquals("职位邀请", shadowOf(shadowOf(nm).getNotification(10)).getContentTitle());
    }

    @Test
    public void messageListTakesTheServersMessagesPagesOpensAndClears() {
        HomeActivity home = Ui.login(Ui.STAFF, "123456");
        for (int i = 2; i <= 12; i++) {
            push(String.valueOf(i), 4, "系统消息" + i);
        }
        // one the server sent while the app was not running
        EerServer.shared().db().t("messages").add(new JsonParser().parse(
                "{\"jpushMsgId\":\"13\",\"title\":\"离线消息\",\"type\":4,\"dataId\":13,\"sysId\":1}").getAsJsonObject());
        MessageConterActivity sys = category(home, R.id.sys_msg);
        ListView list = (ListView) sys.findViewById(R.id.msg_conter_list_view);
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        PullToRefreshLayout refresh = (PullToRefreshLayout) sys.findViewById(R.id.refresh_view_layout);
        sys.onLoadMore(refresh);
        assertEquals(11, count(list));

        sys.onRefresh(refresh);
        Ui.waitFor(() -> count(list) == 10 && rows(sys).size() == 12);
        assertEquals("离线消息", rows(sys).get(0).getTitle());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent web = shadowOf(sys).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("webUrl").startsWith(Constants.SYS_MESSAGE_DETAIL_WEB_URL + "?messageId="));
        assertEquals(1, rows(sys).get(11).getIsRead());

        Ui.click(sys, R.id.msg_option_layout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitFor(() -> count(list) == 0);
    }

    private static int count(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void onlyBackLeavesAPageAndFirstGoesBackThroughItsHistory() {
        RulesLayoutActivity rules = Ui.open(Ui.login(Ui.STAFF, "123456"), R.id.rules_regulations, RulesLayoutActivity.class);
        ((ListView) rules.findViewById(R.id.rules_listview)).performItemClick(null, 0, 0);
        WebActivity web = Ui.next(WebActivity.class);
        WebView view = (WebView) web.findViewById(R.id.eer_rm_webview);
        String first = shadowOf(view).getLastLoadedUrl();
        shadowOf(view).pushEntryToHistory(first);
        shadowOf(view).pushEntryToHistory(Constants.SYSTEM_WEB_URL);
        Ui.key(web, KeyEvent.KEYCODE_VOLUME_DOWN);
        Ui.key(web, KeyEvent.KEYCODE_BACK);
        assertFalse(web.isFinishing());
        assertEquals(first, view.getOriginalUrl());
        Ui.key(web, KeyEvent.KEYCODE_VOLUME_UP);
        assertFalse(web.isFinishing());
        Ui.key(web, KeyEvent.KEYCODE_BACK);
        assertTrue(web.isFinishing());
    }

    @Test
    public void webPageLoadsGoesBackAndSharesToWeChat() {
        Ui.login(Ui.STAFF, "123456");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("webUrl", Constants.RULES_REGULATIONS_WEB_URL).putExtra("webTitle", "规章").putExtra("webType", 1);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, start).setup().get();
        WebView view = (WebView) web.findViewById(R.id.eer_rm_webview);
        assertEquals(Constants.RULES_REGULATIONS_WEB_URL, shadowOf(view).getLastLoadedUrl());
        assertEquals("规章", Ui.text(web, R.id.title));

        Ui.click(web, R.id.option_layout);
        SharePopupWindow share = Ui.next(SharePopupWindow.class);
        Object sentBefore = WXAPIFactory.lastReq();
        Ui.click(share, R.id.weixin);
        assertEquals(share.getString(R.string.wei_xin_share_install_hint), Ui.toast());
        assertSame(sentBefore, WXAPIFactory.lastReq());

        System.setProperty("wx.installed", "true");
        try {
            Ui.click(share, R.id.weixin_py);
        } finally {
            System.clearProperty("wx.installed");
        }
        assertEquals(1, WXAPIFactory.lastReq().scene);
        assertEquals(Constants.RULES_REGULATIONS_WEB_URL, ((WXWebpageObject) WXAPIFactory.lastReq().message.mediaObject).webpageUrl);

        Ui.click(web, R.id.back_layout);
        assertTrue(web.isFinishing());
    }
}
