/*
 * Robolectric tests that drive the culture, notice and rules screens against the shared stub
 * `EerServer`, whose tables the tests seed and read directly. Helpers add cultures with PNG
 * pictures, send synthetic touches for pull-to-refresh, row swipes, paging and pinch zoom, and
 * answer the album, crop and picture-choice activities with results. Notices arrive as JPush
 * broadcasts. Most tests log in through `Ui`, open a screen, then check list rows built from the
 * adapter, toasts and the rows the server stored. Each helper that acts settles the main looper
 * and any progress dialog before the next check.
 */
package com.hz.eer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hz.eer.activity.HomeActivity;
import com.hz.eer.activity.WebActivity;
import com.hz.eer.activity.culture.CultureActivity;
import com.hz.eer.activity.culture.CultureAddActivity;
import com.hz.eer.activity.culture.CultureDetailActivity;
import com.hz.eer.activity.culture.CultureModifyActivity;
import com.hz.eer.activity.culture.CulturePictureDetailActivity;
import com.hz.eer.activity.notice.NoticeActivity;
import com.hz.eer.activity.notice.NoticeAddActivity;
import com.hz.eer.activity.notice.NoticeDetailActivity;
import com.hz.eer.bean.MessageInfo;
import com.hz.eer.activity.rulesregulations.RulesLayoutActivity;
import com.hz.eer.activity.user.AlbumActivity;
import com.hz.eer.application.EERApplication;
import com.hz.eer.utils.Constants;
import com.hz.eer.view.PullToRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;
import stub.server.EerServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CultureNoticeTest {
    /**
     * Static, so each culture added during the run gets a distinct `corporateCultureId`; the first
     * one gets 101.
     */
    private static long ids = 100;

    @Before
    public void emptyCultures() {
        // Only the cultures table is emptied before each test; notices, messages and users are not
        // reset here.
        table("cultures").clear();
    }

    @Test
    public void cultureListPagesRefreshesSearchesAndKeepsTheSearches() {
        CultureActivity a = openCulture(true);
        ListView history = a.findViewById(R.id.search_hostiry_view);
        assertEquals("企业文化", Ui.text(a, R.id.title));
        // Ten rows, newest first: 活动11 down to 活动2, so the first page holds ten of the twelve
        // cultures.
        assertEquals(titles(a, 11, 2), shown(a));
        assertEquals("", footer(a));
        Ui.click(a, R.id.search_layout);
        Ui.type(a, R.id.search_text, "春游"); // typed, not searched for
        // The search bar is closed without searching, so the next load-more continues the
        // unfiltered list.
        Ui.click(a, R.id.search_back_layout);
        pull(a, false);
        // After load-more the list holds all twelve rows, ending with 春游, and the footer reports
        // that everything is loaded.
        assertEquals(titles(a, 11, 0), shown(a));
        assertEquals(a.getString(R.string.load_full), footer(a));
        // The term matches 活动1, 活动10 and 活动11, which are listed newest first.
        search(a, "活动1");
        assertEquals(Arrays.asList(t(a, "活动11"), t(a, "活动10"), t(a, "活动1")), shown(a));
        // A refresh after a search shows the unfiltered first page again.
        pull(a, true);
        assertEquals(titles(a, 11, 2), shown(a));
        pull(a, false);
        assertEquals(titles(a, 11, 0), shown(a));
        search(a, "春游");
        // The term 活动 matches eleven titles but not 春游, so after load-more the list ends at 活动1.
        search(a, "活动");
        pull(a, false);
        assertEquals(titles(a, 11, 1), shown(a));
        history(a);
        // History lists terms most recent first, without duplicates: 活动, then 春游, then the older
        // 活动1.
        assertEquals(Arrays.asList("活动", "春游", "活动1"), rows(history, R.id.search_text).subList(0, 3));
        // Tapping a history term runs that search again; only 春游 matches.
        tap(history, 1);
        assertEquals(Arrays.asList(t(a, "春游")), shown(a));
        history(a);
        tap(history, 0);
        // Row 0 is 活动, whose first page is the same ten rows as the unfiltered list.
        assertEquals(titles(a, 11, 2), shown(a));
        pull(a, false);
        assertEquals(titles(a, 11, 1), shown(a));
        history(a);
        // The position just past the last term; the next assertion shows that tapping it empties
        // the history.
        tap(history, rows(history, R.id.search_text).size());
        assertEquals(0, rows(history, R.id.search_text).size());
        Ui.click(a, R.id.search_back_layout);
        // Leaving the search bar shows the normal header (`searchLayout1`) again.
        assertEquals(View.VISIBLE, a.findViewById(R.id.searchLayout1).getVisibility());
    }

    @Test
    public void failedLoadMoreEndsTheSpinnerAndTheNextOneFetchesTheSamePage() {
        CultureActivity a = openCulture(true);
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // With no active network the app reports that it cannot reach the server instead of
        // sending the request.
        shadowOf(cm).setActiveNetworkInfo(null);
        pull(a, false);
        assertEquals(a.getString(R.string.not_conn_server), Ui.toast());
        // The load-more footer ends in the failed state rather than spinning on.
        assertEquals(a.getString(R.string.load_fail), Ui.text(a, R.id.loadstate_tv));
        shadowOf(cm).setActiveNetworkInfo(net);
        pull(a, false);
        // The retry fetches the same second page, so the list holds each of the twelve titles
        // exactly once.
        assertEquals(titles(a, 11, 0), shown(a));
    }

    @Test
    public void cultureDetailShowsContentPicturesAndTheViewerThatPagesAndZooms() {
        // One culture with two pictures, each a PNG 30 px wide.
        culture("图集", "d1.png,d2.png", 30);
        CultureActivity a = openCulture(false);
        ImageView row = list(a).getChildAt(0).findViewById(R.id.culture_image);
        // Waits until the list row's thumbnail has loaded as a 30 px bitmap.
        Ui.waitFor(() -> width(row) == 30);
        tap(list(a), 0);
        CultureDetailActivity d = Ui.next(CultureDetailActivity.class);
        assertEquals("图集", Ui.text(d, R.id.title_title));
        // The stored comments are `<b>内容</b>` plus the title; the detail shows them with the
        // markup removed.
        assertEquals("内容图集", Ui.text(d, R.id.culture_detail_content));
        AdapterView<?> grid = d.findViewById(R.id.gridview_detail);
        assertEquals(2, grid.getCount());
        Ui.waitFor(() -> picture(grid, 0) == 30 && picture(grid, 1) == 30); // every load ends in this test, none in the next
        tap(grid, 1);
        // The viewer's layout holds the pager as child 0 and, as child 1, one indicator view per
        // picture.
        ViewGroup layout = Ui.next(CulturePictureDetailActivity.class).findViewById(R.id.layout);
        ViewPager pager = (ViewPager) layout.getChildAt(0);
        // Tapping the second tile opens the viewer on page 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) layout.getChildAt(1)).getChildCount());
        Ui.waitFor(() -> page(pager) != null);
        float y = pager.getHeight() / 2f;
        // Drags right from x 40 to 280 in 60 px steps (40, 100, 160, 220, 280): one DOWN, then
        // four MOVEs, which pulls page 0 into view.
        for (int x = 40; x <= 280; x += 60) {
            fingers(pager, x == 40 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, y, x);
        }
        fingers(pager, MotionEvent.ACTION_UP, y, 280);
        assertEquals(0, pager.getCurrentItem());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        pager.computeScroll(); // two frames later the pager has settled on the page
        pager.computeScroll();
        Ui.waitFor(() -> page(pager) != null);
        ImageView photo = page(pager);
        RectF normal = shown(photo);
        // The pointer index sits in the action's index bits, so `ACTION_POINTER_DOWN | pointer2`
        // means pointer 1 went down.
        int pointer2 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        fingers(pager, MotionEvent.ACTION_DOWN, y, 90);
        // Pinch: the fingers start 140 px apart at x 90 and 230, then spread outward by up to 80
        // px each, ending 300 px apart at 10 and 310.
        fingers(pager, MotionEvent.ACTION_POINTER_DOWN | pointer2, y, 90, 230);
        for (int dx : new int[]{10, 20, 40, 60, 80}) {
            fingers(pager, MotionEvent.ACTION_MOVE, y, 90 - dx, 230 + dx);
        }
        fingers(pager, MotionEvent.ACTION_POINTER_UP | pointer2, y, 10, 310);
        fingers(pager, MotionEvent.ACTION_UP, y, 10);
        RectF zoomed = shown(photo);
        // Spreading the fingers to more than twice their starting distance must enlarge the drawn
        // picture by more than half.
        assertTrue(zoomed.width() > normal.width() * 1.5f);
        // A one-finger drag left from 200 to 100 in 50 px steps must pan the zoomed picture, not
        // turn the page.
        for (int x = 200; x >= 100; x -= 50) {
            fingers(pager, x == 200 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, y, x);
        }
        assertTrue(shown(photo).left < zoomed.left - 50);
        fingers(pager, MotionEvent.ACTION_UP, y, 100);
        assertEquals(0, pager.getCurrentItem());
    }

    /** The viewer's current page once its picture (30 px wide) is there, else null. */
    private static ImageView page(ViewPager pager) {
        // The current page is the child whose left edge equals the current item times the pager
        // width, e.g. 0 for page 0. It also needs the 30 px bitmap, so a page whose picture is
        // still loading gives null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView v = (ImageView) pager.getChildAt(i);
            if (v.getLeft() == pager.getCurrentItem() * pager.getWidth() && width(v) == 30) {
                return v;
            }
        }
        return null;
    }

    /** The picture's bounds as the view draws it. */
    private static RectF shown(ImageView v) {
        // The drawable's own bounds are mapped through the image matrix, giving the rectangle in
        // view coordinates after the current scale and translation.
        RectF r = new RectF(v.getDrawable().getBounds());
        v.getImageMatrix().mapRect(r);
        return r;
    }

    /** Fingers on v at height y and at these x, the second one pointer 1. */
    private static void fingers(View v, int action, float y, float... xs) {
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            p[i] = new MotionEvent.PointerProperties();
            // Pointer ids are 0, 1, … in argument order, so the second x always belongs to pointer
            // 1.
            p[i].id = i;
            p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xs[i];
            c[i].y = y;
        }
        long t = SystemClock.uptimeMillis();
        // Builds a multi-pointer touchscreen event at the current uptime with no meta state or
        // buttons and a precision of 1 on both axes.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xs.length, p, c, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
        // Moves the clock 20 ms after each event, so consecutive events have increasing times for
        // velocity and fling detection.
        ShadowSystemClock.advanceBy(Duration.ofMillis(20));
    }

    @Test
    public void aCultureWithoutPicturesShowsNoneInTheRowOfOneWithAPicture() {
        culture("有图", "p.png", 30);
        CultureActivity a = openCulture(false);
        ImageView image = list(a).getChildAt(0).findViewById(R.id.culture_image);
        Ui.waitFor(() -> width(image) == 30);
        // Added after the list first loaded, so it becomes the newest culture.
        culture("无图", "", 0);
        // A refresh puts the newly added culture in row 0, the row that showed the picture before.
        pull(a, true);
        assertEquals(t(a, "无图"), ((TextView) list(a).getChildAt(0).findViewById(R.id.culture_title)).getText().toString());
        ImageView shown = list(a).getChildAt(0).findViewById(R.id.culture_image);
        // The reused row must show the missing-image placeholder, not the previous culture's
        // bitmap.
        assertEquals(R.drawable.eer_image_miss, shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cultureAddedForADepartmentWithPicturesIsListedWithThem() throws Exception {
        CultureActivity a = openCulture(false);
        // An empty list shows the no-data footer.
        assertEquals(a.getString(R.string.no_data), footer(a));
        Ui.click(a, R.id.option_layout);
        CultureAddActivity add = Ui.next(CultureAddActivity.class);
        Ui.click(add, R.id.eer_submit_btn);
        // Submitting without a title only shows a toast naming the missing title.
        assertTrue(Ui.toast().contains("标题"));
        Ui.type(add, R.id.notice_title, "新年晚会");
        Ui.type(add, R.id.notice_content, "年会节目报名");
        Ui.click(add, R.id.c_dept_radio);
        // The department choice preselects the first department, 研发部.
        assertEquals("研发部", Ui.text(add, R.id.dept_textView));
        pickDept(add, "销售部");
        AdapterView<?> grid = add.findViewById(R.id.gridview_add);
        for (int i = 0; i < 3; i++) {
            addPicture(add, grid);
        }
        // Pictures start as p0, p1, p2. Code 1 on position 2 moves it to the front (p2, p0, p1);
        // code 2 on position 1 then removes p0, leaving p2, p1.
        choose(add, grid, 2, 1);
        choose(add, grid, 1, 2);
        failedSubmit(add);
        // Three tiles means the two pictures plus the add tile; the failed submit changed nothing.
        assertEquals(3, grid.getAdapter().getCount());
        Ui.click(add, R.id.eer_submit_btn);
        assertEquals(add.getString(R.string.eer_add_success), Ui.toast());
        JsonObject row = table("cultures").get(0);
        assertEquals("年会节目报名", row.get("comments").getAsString());
        // A culture for a department is stored with `typeCode` 2 and the chosen department's id, 3
        // for 销售部, in `recipient`.
        assertEquals(2, row.get("typeCode").getAsInt());
        assertEquals(3, row.get("recipient").getAsInt());
        assertEquals(2, stored(row).length);
        // Passes the add screen's result back to the list, which reloads and shows the new
        // culture.
        handBack(a, add);
        assertEquals(Arrays.asList(t(a, "新年晚会")), shown(a));
        assertEquals(a.getString(R.string.culture_type_dept, "销售部"), rows(list(a), R.id.culture_type_dept).get(0));
        tap(list(a), 0);
        assertEquals(2, ((AdapterView<?>) Ui.next(CultureDetailActivity.class).findViewById(R.id.gridview_detail)).getCount());
    }

    @Test
    public void cultureModifiedKeepsAddsRemovesAndReordersPicturesOrHasNone() throws Exception {
        // 无图 is added first, so it is older and appears in row 1; 旧标题 appears in row 0.
        culture("无图", "", 0);
        culture("旧标题", "a.png,b.png", 20);
        CultureActivity a = openCulture(false);
        swipe(a, 1, R.id.id_item_btn_modify);
        // A culture without pictures opens its editor with only the add tile.
        assertEquals(1, ((AdapterView<?>) Ui.next(CultureModifyActivity.class).findViewById(R.id.gridview_add)).getCount());
        swipe(a, 0, R.id.id_item_btn_modify);
        CultureModifyActivity m = Ui.next(CultureModifyActivity.class);
        assertEquals("旧标题", Ui.text(m, R.id.notice_title));
        AdapterView<?> grid = m.findViewById(R.id.gridview_add);
        // Two existing pictures plus the add tile.
        assertEquals(3, grid.getCount());
        addPicture(m, grid);
        // After adding, the pictures are a, b, new. Code 1 on position 1 gives b, a, new; code 2
        // on position 1 then removes a, leaving b and new.
        choose(m, grid, 1, 1);
        choose(m, grid, 1, 2);
        Ui.type(m, R.id.notice_title, "新标题");
        failedSubmit(m);
        assertEquals(3, grid.getAdapter().getCount());
        Ui.click(m, R.id.eer_submit_btn);
        assertEquals(m.getString(R.string.eer_modify_success), Ui.toast());
        // Index 1 because 无图 was added to the table first.
        JsonObject row = table("cultures").get(1);
        assertEquals("新标题", row.get("title").getAsString());
        assertEquals("b.png", stored(row)[0]);
        assertEquals(2, stored(row).length);
        handBack(a, m);
        assertEquals(Arrays.asList(t(a, "新标题"), t(a, "无图")), shown(a));
    }

    @Test
    public void cultureDeletedOnTheServerOrToldWhyNot() {
        // 乙 is newer and appears in row 0; 甲 appears in row 1.
        culture("甲", "", 0);
        JsonObject gone = culture("乙", "", 0);
        CultureActivity a = openCulture(false);
        // Deletes 甲 through the row's swipe popup.
        swipe(a, 1, R.id.id_item_btn);
        settle();
        assertEquals(Arrays.asList(t(a, "乙")), shown(a));
        assertEquals(1, table("cultures").size());
        // With 乙 removed only on the server, deleting it from the list must fail with the server's
        // reason and leave the row in place.
        table("cultures").remove(gone);
        swipe(a, 0, R.id.id_item_btn);
        assertTrue(Ui.toast().contains("记录不存在"));
        assertEquals(1, shown(a).size());
    }

    @Test
    public void withoutTheAddRightThereIsNoAddButton() {
        // A user whose rights for sections 2 and 3 both have `addType` false.
        table("users").add(JsonParser.parseString("{userId:9,userName:'13800000009',password:'e14fcd72fc01736928c70c08a0328de5',"
                + "userType:'0',sysId:1,employeeId:109,deptId:3,roleType:3,authoritys:{'2':{addType:false,editType:false,"
                + "delType:false},'3':{addType:false}}}").getAsJsonObject());
        HomeActivity home = Ui.login("13800000009", "123456");
        assertEquals(View.GONE, Ui.open(home, R.id.culture, CultureActivity.class).findViewById(R.id.option_layout).getVisibility());
        assertEquals(View.GONE, Ui.open(home, R.id.notice, NoticeActivity.class).findViewById(R.id.option_layout).getVisibility());
    }

    @Test
    public void noticesArriveAsPushesAndArePagedOpenedReadAndCleared() {
        HomeActivity home = Ui.login(Ui.STAFF, "123456");
        // Twelve notices, with message and data ids 601 to 612.
        for (int i = 1; i <= 12; i++) {
            push(600 + i, "公告" + i);
        }
        NoticeActivity n = Ui.open(home, R.id.notice, NoticeActivity.class);
        ListView list = list(n);
        // The first page shows ten rows, newest first: 公告12 down to 公告3.
        assertEquals(Arrays.asList(10, "公告12", "公告3"), Arrays.asList(notices(n).size(), notices(n).get(0), notices(n).get(9)));
        assertEquals(n.getString(R.string.notice_create, "李四"), rows(list, R.id.notice_create).get(0));
        pull(n, false);
        // Load-more appends the two oldest notices.
        assertEquals(Arrays.asList("公告2", "公告1"), notices(n).subList(10, 12));
        tap(list, 0);
        Intent web = Ui.next(WebActivity.class).getIntent();
        // Row 0 is 公告12, so the detail page is requested for `afficheId` 612.
        assertEquals(Constants.NOTICE_DETAIL_WEB_URL + "?afficheId=612", web.getStringExtra("webUrl"));
        // The stub server answers this URL with a 404 page.
        assertEquals("HTTP 404", Ui.page(web.getStringExtra("webUrl")));
        assertEquals(n.getString(R.string.eer_notice_detail), web.getStringExtra("webTitle"));
        TextView first = row(list, 0).findViewById(R.id.notice_title);
        TextView last = row(list, notices(n).size() - 1).findViewById(R.id.notice_title);
        // After being read, 公告12 is the last row, drawn in the read colour, while the unread first
        // row keeps the unread colour.
        assertEquals("公告12", last.getText().toString());
        assertEquals(n.getResources().getColor(R.color.message_read), last.getCurrentTextColor());
        assertEquals(n.getResources().getColor(R.color.message_un_read), first.getCurrentTextColor());
        n = Ui.open(home, R.id.notice, NoticeActivity.class);
        // Reopened, the list starts with 公告11; the read notice no longer leads.
        assertEquals("公告11", notices(n).get(0));
        Ui.click(n, R.id.msg_option_layout);
        // Confirms the clear-all dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, notices(n).size());
        assertEquals(n.getString(R.string.no_data), footer(n));
        Ui.click(n, R.id.msg_option_layout);
        // With nothing left, the clear option opens no dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A fresh screen is still empty, so the clearing outlasts the screen.
        assertEquals(0, notices(Ui.open(home, R.id.notice, NoticeActivity.class)).size());
    }

    @Test
    public void publishedNoticesReachTheListThroughTheirPush() {
        HomeActivity home = Ui.login(Ui.STAFF, "123456");
        // The department picker needs the departments loaded in `EERApplication.depts`.
        Ui.waitFor(() -> EERApplication.depts != null && !EERApplication.depts.isEmpty());
        for (int i = 1; i <= 11; i++) {
            push(800 + i, "旧" + i);
        }
        NoticeActivity n = Ui.open(home, R.id.notice, NoticeActivity.class);
        // Loads the eleventh old notice as well, so the list starts fully loaded before the new
        // pushes arrive.
        pull(n, false);
        for (String title : new String[]{"全员大会", "部门例会"}) {
            Ui.click(n, R.id.option_layout);
            NoticeAddActivity add = Ui.next(NoticeAddActivity.class);
            Ui.type(add, R.id.notice_title, title);
            Ui.type(add, R.id.notice_content, title + "通知");
            boolean dept = title.startsWith("部门");
            if (dept) {
                Ui.click(add, R.id.radioDeptNotice);
                pickDept(add, "销售部");
            }
            Ui.click(add, R.id.eer_submit_btn);
            assertEquals(add.getString(R.string.eer_add_success), Ui.toast());
            // The rows just written are the last ones in the notices and messages tables.
            JsonObject notice = last("notices"), message = last("messages");
            assertEquals(title + "通知", notice.get("content").getAsString());
            // A department notice stores the department id as `recipient`; a company-wide one has
            // none.
            assertEquals(dept ? "3" : null, notice.has("recipient") ? notice.get("recipient").getAsString() : null);
            // The message points to its notice through `dataId`.
            assertEquals(notice.get("afficheId"), message.get("dataId"));
            // The server's stored message is delivered as a push, the only way the list learns of
            // the new notice.
            push(message.toString());
            handBack(n, add);
        }
        assertEquals(Arrays.asList("部门例会", "全员大会"), notices(n).subList(0, 2));
        tap(list(n), 0);
        String page = Ui.page(Ui.next(WebActivity.class).getIntent().getStringExtra("webUrl"));
        // The detail page rendered by the stub server contains the notice's title and content.
        assertTrue(page, page.contains(">部门例会<") && page.contains(">部门例会通知<"));
    }

    @Test
    public void noticeDetailShowsTheGivenNotice() {
        MessageInfo msg = new MessageInfo();
        msg.setTitle("端午放假");
        msg.setCreateName("行政部");
        msg.setSendTime("2024-06-01 09:00");
        msg.setContent("<p>放假<b>三天</b></p>");
        NoticeDetailActivity a = Ui.system(NoticeDetailActivity.class, new Intent().putExtra(Constants.NOTICE_INFO, msg));
        assertEquals("公告详情", Ui.text(a, R.id.title_title));
        assertEquals("端午放假", Ui.text(a, R.id.notice_detail_title));
        assertEquals("发布人：行政部", Ui.text(a, R.id.notice_detail_create));
        assertEquals("发布时间：2024-06-01 09:00", Ui.text(a, R.id.notice_detail_create_time));
        // The HTML content is shown as plain text with its tags removed.
        assertEquals("放假三天", Ui.text(a, R.id.notice_detail_content).trim());
    }

    @Test
    public void rulesOpenTheirPages() {
        RulesLayoutActivity r = Ui.open(Ui.login(Ui.STAFF, "123456"), R.id.rules_regulations, RulesLayoutActivity.class);
        ListView list = r.findViewById(R.id.rules_listview);
        String[] urls = {Constants.RULES_REGULATIONS_WEB_URL, Constants.SYSTEM_WEB_URL, Constants.ISO_WEB_URL};
        for (int i = 0; i < 3; i++) {
            String title = rows(list, R.id.rules_list_content).get(i);
            tap(list, i);
            Intent web = Ui.next(WebActivity.class).getIntent();
            // Each page URL carries the logged-in user's `sysId`, 1.
            assertEquals(urls[i] + "?sysId=1", web.getStringExtra("webUrl"));
            // The page title is the text of the tapped row.
            assertEquals(title, web.getStringExtra("webTitle"));
        }
    }

    // ---- helpers

    private static List<JsonObject> table(String name) {
        return EerServer.shared().db().t(name);
    }

    /** A culture on the server, its pictures PNGs of that width. */
    private static JsonObject culture(String title, String images, int width) {
        // Every seeded culture has `sysId` 1, creator 101 and `typeCode` 1.
        JsonObject r = JsonParser.parseString("{sysId:1,creator:101,typeCode:1}").getAsJsonObject();
        r.addProperty("corporateCultureId", ++ids);
        r.addProperty("title", title);
        r.addProperty("comments", "<b>内容</b>" + title);
        r.addProperty("creationTime", System.currentTimeMillis());
        r.addProperty("cultureImages", images);
        // An empty list stores no files; otherwise each comma-separated name is stored under
        // `push/` with a PNG of the given width.
        for (String name : images.isEmpty() ? new String[0] : images.split(",")) {
            EerServer.shared().db().files.put("push/" + name, png(width));
        }
        table("cultures").add(r);
        return r;
    }

    private static String[] stored(JsonObject row) {
        // Splits the stored names and asserts each file is on the server.
        String[] names = row.get("cultureImages").getAsString().split(",");
        for (String name : names) {
            assertTrue(EerServer.shared().db().files.containsKey("push/" + name));
        }
        return names;
    }

    private static byte[] png(int width) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A black RGB image, width by 20 pixels, encoded as PNG.
            ImageIO.write(new BufferedImage(width, 20, BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** With many: 春游 (oldest), 活动1 .. 活动11 on the server. */
    private static CultureActivity openCulture(boolean many) {
        // 春游 is added first, so it is the oldest, followed by 活动1 to 活动11.
        for (int i = 0; many && i <= 11; i++) {
            culture(i == 0 ? "春游" : "活动" + i, "", 0);
        }
        CultureActivity a = Ui.open(Ui.login(Ui.STAFF, "123456"), R.id.culture, CultureActivity.class);
        settle();
        return a;
    }

    private static String t(Activity a, String title) {
        return a.getString(R.string.culture_title, title);
    }

    /**
     * Builds titles from `from` down to `to`, index 0 meaning 春游; `titles(a, 11, 2)` gives ten
     * entries.
     */
    private static List<String> titles(Activity a, int from, int to) {
        List<String> l = new ArrayList<String>();
        for (int i = from; i >= to; i--) {
            l.add(t(a, i == 0 ? "春游" : "活动" + i));
        }
        return l;
    }

    private static JsonObject last(String table) {
        return table(table).get(table(table).size() - 1);
    }

    private static List<String> notices(Activity a) {
        return rows(list(a), R.id.notice_title);
    }

    private static List<String> shown(Activity a) {
        return rows(list(a), R.id.culture_title);
    }

    /** Waits for the request's progress dialog to close. */
    private static void settle() {
        // Having no dialog at all also counts as settled; the looper is then drained so results
        // posted by the request are applied.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void search(CultureActivity a, String term) {
        Ui.click(a, R.id.search_layout);
        Ui.type(a, R.id.search_text, term);
        Ui.click(a, R.id.search_option_layout);
        settle();
    }

    private static void history(CultureActivity a) {
        // Closes and reopens the search bar with empty text, which shows the history list.
        Ui.click(a, R.id.search_back_layout);
        Ui.click(a, R.id.search_layout);
        Ui.type(a, R.id.search_text, "");
    }

    private static View row(ListView list, int i) {
        ListAdapter ad = list.getAdapter();
        // Unwrapping the header/footer adapter makes `i` a data position, with footers excluded.
        ad = ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
        // A fresh row view is built for position `i`, independent of which rows are on screen;
        // past the end it returns null.
        return i < ad.getCount() ? ad.getView(i, null, list) : null;
    }

    private static List<String> rows(ListView list, int textId) {
        List<String> l = new ArrayList<String>();
        // Asks for the next position until `row` returns null, so the list covers every data row.
        for (View v; (v = row(list, l.size())) != null; ) {
            l.add(((TextView) v.findViewById(textId)).getText().toString());
        }
        return l;
    }

    /** The list inside the screen's PullToRefreshLayout. */
    private static ListView list(Activity a) {
        return (ListView) ((ViewGroup) a.findViewById(R.id.refresh_view_layout)).getChildAt(0);
    }

    private static String footer(Activity a) {
        ListView list = list(a);
        // The footer is the wrapped adapter's last position; no footer or a hidden one reads as
        // "".
        View f = list.getFooterViewsCount() == 0 ? null : list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return f == null || f.getVisibility() != View.VISIBLE ? "" : ((TextView) ((ViewGroup) f).getChildAt(0)).getText().toString();
    }

    private static int picture(AdapterView<?> grid, int i) {
        // Runs pending main-looper work first, so finished picture loads are shown; a missing tile
        // gives 0.
        idle();
        View tile = grid.getChildAt(i);
        ImageView v = tile == null ? null : (ImageView) tile.findViewById(R.id.picture);
        return width(v);
    }

    /** The width of the picture an image view shows, 0 when it shows none (or only a placeholder that is no bitmap). */
    private static int width(ImageView v) {
        return v != null && v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() : 0;
    }

    private static void tap(AdapterView<?> v, int pos) {
        idle();
        // The child index is relative to the first visible row; `settle` then waits out any
        // request the click started.
        v.performItemClick(v.getChildAt(pos - v.getFirstVisiblePosition()), pos, v.getItemIdAtPosition(pos));
        settle();
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A single-pointer event with no meta state, sent at the current uptime.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Pulls the list down (refresh) or, scrolled to its end, up (load more). */
    private static void pull(Activity a, boolean down) {
        PullToRefreshLayout p = a.findViewById(R.id.refresh_view_layout);
        ListView list = list(a);
        // Selecting the first or last row puts the list at the edge the layout checks before it
        // accepts a pull.
        list.setSelection(down ? 0 : list.getCount() - 1);
        idle();
        // The drag starts at mid-height and moves 400 px down for refresh or up for load more.
        float y = p.getHeight() / 2f, to = y + (down ? 400 : -400);
        touch(p, MotionEvent.ACTION_DOWN, 10, y);
        touch(p, MotionEvent.ACTION_MOVE, 10, to);
        touch(p, MotionEvent.ACTION_UP, 10, to);
        settle();
    }

    private static void swipe(Activity a, int pos, int buttonId) {
        ListView list = list(a);
        idle();
        View row = list.getChildAt(pos - list.getFirstVisiblePosition());
        // Starts 20 px from the right edge of the row's middle and drags 200 px left, which opens
        // the row's popup with its buttons.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 20;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_MOVE, x - 200, y);
        touch(list, MotionEvent.ACTION_UP, x - 200, y);
        popup().findViewById(buttonId).performClick();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void pickDept(Activity a, String name) {
        Ui.click(a, R.id.dept_textView);
        ListView l = popup().findViewById(R.id.dept_listview);
        // Taps the popup row holding the name; `indexOf` gives -1 if it is absent.
        tap(l, rows(l, R.id.spiner_text).indexOf(name));
        assertEquals(name, Ui.text(a, R.id.dept_textView));
    }
    /** Last tile: the album hands back an image file, the crop its 200x200 bitmap. */
    private static void addPicture(Activity a, AdapterView<?> grid) throws Exception {
        // The last tile is the add tile.
        tap(grid, grid.getCount() - 1);
        ShadowActivity s = shadowOf(a);
        Intent album = s.getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        File f = new File(a.getFilesDir(), "photo.png");
        Files.write(f.toPath(), png(40));
        // The album answers with the path of a 40 px PNG under the `USER_PHOTO` extra.
        s.receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("USER_PHOTO", f.getPath()));
        Intent crop = s.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request's data URI points at that file; the crop answers with it scaled to a
        // 200x200 bitmap in `data`.
        Bitmap cut = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(crop.getData().getPath()), 200, 200, true);
        s.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cut));
    }

    /** SelectPicPopupWindow's answer: code 1 = make it the first, 2 = remove it. */
    private static void choose(Activity a, AdapterView<?> grid, int pos, int code) {
        tap(grid, pos);
        ShadowActivity s = shadowOf(a);
        Intent pick = s.getNextStartedActivityForResult().intent;
        // The picture-choice screen must receive the tapped position.
        assertEquals(pos, pick.getIntExtra("position", -1));
        s.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("code", code).putExtra("position", pos));
    }

    /** Submits with the network off (the request fails), then switches it back on. */
    private static void failedSubmit(Activity a) {
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Ui.click(a, R.id.eer_submit_btn);
        assertEquals(a.getString(R.string.not_conn_server), Ui.toast());
        // Restores the saved network so later requests go through.
        shadowOf(cm).setActiveNetworkInfo(net);
    }

    private static void handBack(Activity starter, Activity done) {
        // Waits for the finished screen, then feeds its result code and intent to the starter's
        // pending start-for-result.
        Ui.waitFor(done::isFinishing);
        ShadowActivity s = shadowOf(starter);
        s.receiveResult(s.getNextStartedActivityForResult().intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    /** A push as the SDK delivers it to the app. */
    private static void push(int id, String title) {
        // Message id and `dataId` are the same number; type 1 with a fixed content and creator.
        push("{jpushMsgId:'" + id + "',title:'" + title + "',content:'c',type:1,dataId:" + id + ",createName:'李四'}");
    }

    private static void push(String json) {
        // Sent as the SDK's message-received broadcast, with the app's package as category and the
        // JSON as the message extra; `idle` then lets the receiver run.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory("com.hz.eer").putExtra(JPushInterface.EXTRA_MESSAGE, json));
        idle();
    }
}
