/*
 * Drives two gestures of the app's own views with hand-built MotionEvents under Robolectric: a
 * pull-to-refresh and pull-up-to-load list on the system message screen, and the clear icon of the
 * login phone field. The list test logs in as the seed staff account, seeds rows both in the local
 * message store and in the shared EerServer's messages table, then opens the list through the home
 * menu. Each gesture is followed by Ui.waitFor, which idles the main looper until the list count
 * or the text shows the result.
 */
package com.hz.eer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.hz.eer.activity.HomeActivity;
import com.hz.eer.activity.MainActivity;
import com.hz.eer.activity.message.MessageConterActivity;
import com.hz.eer.activity.message.MessageTypeActivity;
import com.hz.eer.activity.user.LoginActivity;
import com.hz.eer.bean.MessageInfo;
import com.hz.eer.manager.MessageManager;
import com.hz.eer.view.CleanableEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stub.server.EerServer;

/** The gestures of the app's own views, on the screens that use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ViewsTest {

    /**
     * One DOWN, five evenly spaced MOVEs 10 ms apart, then UP at 60 ms, all at x 50. For 100 to
     * 500 the moves land at y 180, 260, 340, 420 and 500.
     */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void pullingTheListDownRefreshesItAndPullingUpLoadsTheNextPage() {
        HomeActivity home = Ui.login(Ui.STAFF, "123456");
        MessageManager store = new MessageManager(home);
        // Twelve local messages, ids 2 to 13, for the staff account. Together with the server row
        // below, the test expects 10 rows after a refresh and 13 after a pull-up.
        for (int i = 2; i <= 13; i++) {
            MessageInfo m = new MessageInfo();
            m.setJpushMsgId(String.valueOf(i));
            m.setType(4);
            m.setIdentify(Ui.STAFF);
            m.setStatus(1);
            store.insert(m);
        }
        // EerServer's messages call returns only rows whose jpushMsgId is above the one the
        // request sends, so id 14, higher than every local id, is the one a refresh can fetch. Its
        // title is checked at the top of the list.
        EerServer.shared().db().t("messages").add(JsonParser.parseString(
                "{\"jpushMsgId\":\"14\",\"title\":\"new\",\"type\":4,\"sysId\":1}").getAsJsonObject());
        Ui.click(Ui.open(home, R.id.message_center, MessageTypeActivity.class), R.id.sys_msg);
        MessageConterActivity list = Ui.next(MessageConterActivity.class);
        View refresh = list.findViewById(R.id.refresh_view_layout);
        ListView rows = (ListView) list.findViewById(R.id.msg_conter_list_view);

        drag(refresh, 100, 500);
        // Footer views are subtracted because ListView counts them in getCount().
        Ui.waitFor(() -> rows.getCount() - rows.getFooterViewsCount() == 10 && "new".equals(((MessageInfo) rows.getAdapter().getItem(0)).getTitle()));
        assertEquals(list.getString(R.string.refresh_succeed), Ui.text(list, R.id.state_tv));

        // Select the tenth row, then advance the main looper's clock two seconds so that delayed
        // posts left by the refresh run before the pull-up.
        rows.setSelection(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        drag(refresh, 400, 0);
        Ui.waitFor(() -> rows.getCount() - rows.getFooterViewsCount() == 13);
        assertEquals(list.getString(R.string.load_succeed), Ui.text(list, R.id.loadstate_tv));
    }

    @Test
    public void theClearIconEmptiesAField() {
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = Ui.next(LoginActivity.class);
        CleanableEditText name = (CleanableEditText) login.findViewById(R.id.lc_login_username);
        name.requestFocus();
        name.setText("13800000001");
        // getTotalPaddingRight includes the right compound drawable's width, so x falls halfway
        // into that strip, at the right edge where the clear icon is touched.
        float x = name.getWidth() - name.getTotalPaddingRight() / 2f;
        long t = SystemClock.uptimeMillis();
        name.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, name.getHeight() / 2f, 0));
        name.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, name.getHeight() / 2f, 0));
        assertEquals("", name.getText().toString());
    }
}
