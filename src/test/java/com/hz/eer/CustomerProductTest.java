/*
 * Robolectric tests drive the customer and product screens against the shared stub server. Each
 * test seeds rows into the stub Db, logs in through Ui and opens a screen. It then acts with
 * clicks, typed text and synthetic touch gestures, and checks list rows, toasts and the rows and
 * files left in the Db. Actions that start a request are followed by done(), which waits for the
 * progress dialog to close. A screen that finishes is followed by back(), which hands its result
 * to the list that started it before the refreshed list is checked.
 */
package com.hz.eer;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hz.eer.activity.HomeActivity;
import com.hz.eer.activity.customermanager.*;
import com.hz.eer.activity.product.*;
import com.hz.eer.activity.user.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.*;
import java.util.*;

import stub.server.Db;
import stub.server.EerServer;

/**
 * The assertions rely on two rows that are already in the stub Db before each test adds its own:
 * customer 宁波联合贸易 with customerId 1, and product 工业传感器 with productId 1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CustomerProductTest {

    @Test
    public void customerListPagesAndRefreshesWithTheSearchKey() {
        // The eleven customers here, 宁波新公司 and the pre-existing 宁波联合贸易 make 13 rows. Ids 101 to
        // 111 and 120 all exceed that customer's id, so with the highest id first it comes last.
        for (int i = 1; i <= 11; i++) {
            customer(100 + i, "客户" + i);
        }
        customer(120, "宁波新公司");
        CustomerActivity c = customers();
        // The first page holds ten rows, highest id first: 120, then 111.
        assertEquals(asList("宁波新公司", "客户11"), names(c).subList(0, 2));
        assertEquals(10, names(c).size());
        // Dragging up 600 px at the end of the list loads the next page, which is the last three
        // rows, and the footer then reports that everything is loaded.
        pull(c, -600);
        assertEquals(13, names(c).size());
        assertEquals("宁波联合贸易", names(c).get(12));
        assertEquals("已全部加载", footer(list(c)));
        // Eleven names contain 客户 (客户1 to 客户11), so the search fills one page of ten and leaves
        // one row for the second page.
        search(c, "客户");
        assertEquals("客户11", names(c).get(0));
        assertEquals(10, names(c).size());
        pull(c, -600);
        assertEquals("客户1", names(c).get(10));
        assertEquals(11, names(c).size());
        // 客户12 gets id 121 and must top the list after the refresh. It must be followed by 客户11
        // rather than 宁波新公司 (id 120), which shows that the refresh still filters by the search
        // key.
        customer(121, "客户12");
        pull(c, 600);
        assertEquals(asList("客户12", "客户11"), names(c).subList(0, 2));
    }

    @Test
    public void customerSearchByNameAndHistory() {
        customer(102, "杭州客户");
        CustomerActivity c = customers();
        // The history list is a separate ListView: its rows are past search terms and its footer
        // clears them.
        ListView h = (ListView) c.findViewById(R.id.search_hostiry_view);
        search(c, "杭州");
        assertEquals(asList("杭州客户"), names(c));
        search(c, "宁波");
        assertEquals(asList("宁波联合贸易"), names(c));
        Ui.click(c, R.id.search_layout);
        // Typing in search mode filters the history. No stored term matches 上海, so the clear
        // footer stays hidden.
        Ui.type(c, R.id.search_text, "上海");
        assertEquals("", footer(h));
        Ui.type(c, R.id.search_text, "杭");
        // Only 杭州 matches 杭; 宁波 is filtered out and the clear footer shows again.
        assertEquals(asList("杭州"), rows(h, R.id.search_text));
        assertEquals("清空搜索记录", footer(h));
        // Tapping a history row runs that search again.
        h.performItemClick(null, 0, 0);
        done();
        assertEquals(asList("杭州客户"), names(c));
        clearHistory(c);
    }

    @Test
    public void customerDetailShowsTheFieldsAndCalls() {
        // This row has an empty tel but a mobile number, so the detail hides the landline icon and
        // the mobile icon dials 13900000000, the number customer() always stores.
        customer(102, "无座机客户");
        CustomerActivity c = customers();
        list(c).performItemClick(null, 0, 0);
        CustomerDetailActivity d = Ui.next(CustomerDetailActivity.class);
        assertEquals("无座机客户", Ui.text(d, R.id.customer_name));
        assertEquals(View.GONE, d.findViewById(R.id.tel_img).getVisibility());
        Ui.click(d, R.id.mobile_img);
        Intent call = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000000", call.getDataString());
    }

    @Test
    public void customerAddRefusesEmptyFieldsThenSaves() {
        // Only the name and mobile are filled at first, so the submit is refused with a toast and
        // no progress dialog to wait for.
        CustomerActivity c = customers();
        Ui.click(c, R.id.option_layout);
        CustomerAddActivity a = Ui.next(CustomerAddActivity.class);
        Ui.type(a, R.id.customer_name, "杭州新客户");
        Ui.type(a, R.id.contactsMobile, "13900000009");
        Ui.click(a, R.id.eer_submit_btn);
        assertEquals("联系人不能为空", Ui.toast());
        Ui.type(a, R.id.contacts, "王五");
        Ui.click(a, R.id.eer_submit_btn);
        done();
        assertEquals("添加成功", Ui.toast());
        // The new customer goes ahead of 宁波联合贸易. Its stored row gets the contact typed here and
        // employeeId 101.
        back(a, c);
        assertEquals(asList("杭州新客户", "宁波联合贸易"), names(c));
        JsonObject row = db().find("customers", "customerName", "杭州新客户");
        assertEquals("王五", row.get("contacts").getAsString());
        assertEquals(101, row.get("employeeId").getAsInt());
    }

    @Test
    public void customerModifyReplacesTheRow() {
        CustomerActivity c = customers();
        // Swiping row 0 and tapping the modify button opens the edit screen filled from that row.
        swipe(list(c), 0, R.id.id_item_btn_modify);
        CustomerModifyActivity m = Ui.next(CustomerModifyActivity.class);
        assertEquals("修改", Ui.text(m, R.id.title_title));
        assertEquals("宁波联合贸易", Ui.text(m, R.id.customer_name));
        Ui.type(m, R.id.customer_name, "宁波联合贸易集团");
        Ui.click(m, R.id.eer_submit_btn);
        done();
        assertEquals("修改成功", Ui.toast());
        back(m, c);
        // A single name after the save shows that the row with customerId 1 was replaced rather
        // than added to.
        assertEquals(asList("宁波联合贸易集团"), names(c));
        assertEquals("宁波联合贸易集团", db().find("customers", "customerId", "1").get("customerName").getAsString());
    }

    @Test
    public void customerDeleteByAUserWithoutTheAddRight() {
        // This copies the staff user and gives it a new id, a new login and an authority entry
        // with addType false. deepCopy keeps these edits off the original row.
        JsonObject u = db().find("users", "userName", Ui.STAFF).deepCopy();
        u.addProperty("userId", 9);
        u.addProperty("userName", "13800000009");
        u.addProperty("roleType", 3);
        u.add("authoritys", JsonParser.parseString("{'1':{'addType':false,'editType':true,'delType':true}}"));
        db().t("users").add(u);
        HomeActivity home = Ui.login("13800000009", "123456");
        // Without the add right, the home screen hides the product entry and the customer screen
        // hides its add button. The delete in the swipe popup still goes through.
        assertEquals(View.GONE, home.findViewById(R.id.product_show).getVisibility());
        CustomerActivity c = Ui.open(home, R.id.customer_manager, CustomerActivity.class);
        done();
        assertEquals(View.GONE, c.findViewById(R.id.option_layout).getVisibility());
        swipe(list(c), 0, R.id.id_item_btn);
        done();
        // The list is empty after one delete, so this user saw only customer 1, and the Db no
        // longer holds it.
        assertEquals(asList(), names(c));
        assertNull(db().find("customers", "customerId", "1"));
    }

    @Test
    public void productListShowsRowsAndPagesWithTheSearchKey() {
        for (int i = 1; i <= 11; i++) {
            // Only 产品11 gets a stored picture. It sits at position 1, after 新传感器 (id 120), so that
            // is the row whose image must load.
            product(100 + i, "产品" + i, i == 11 ? picture("p11.png") : "");
        }
        product(120, "新传感器", "");
        ProductActivity p = products();
        ListView l = list(p);
        assertEquals(asList("产品：新传感器", "产品：产品11"), names(p).subList(0, 2));
        // product() sets the price to id % 100 + 0.5, so id 111 shows 11.5.
        assertEquals("价格：11.5", rows(l, R.id.price).get(1));
        Ui.waitFor(() -> loaded(l.getChildAt(1).findViewById(R.id.product_image)));
        pull(p, -600);
        assertEquals(13, names(p).size());
        assertEquals("已全部加载", footer(l));
        // 产品1 to 产品11 match 产品, eleven rows over two pages. After the refresh 产品11 is first again,
        // not 新传感器, so the refresh keeps the key.
        search(p, "产品");
        assertEquals(10, names(p).size());
        pull(p, -600);
        assertEquals("产品：产品1", names(p).get(10));
        pull(p, 600);
        assertEquals("产品：产品11", names(p).get(0));
    }

    @Test
    public void failedPullsEndTheSpinnerAndTheNextPullFetchesTheSamePage() {
        // Ten new rows plus the pre-existing one make eleven on each screen: a full first page and
        // one more row.
        for (int i = 1; i <= 10; i++) {
            customer(100 + i, "客户" + i);
            product(100 + i, "产品" + i, "");
        }
        HomeActivity home = Ui.login(Ui.STAFF, "123456");
        CustomerActivity c = Ui.open(home, R.id.customer_manager, CustomerActivity.class);
        done();
        failedPulls(c);
        // The retried load-more brings in the pre-existing row, which has the lowest id, as row
        // 10.
        assertEquals("宁波联合贸易", names(c).get(10));
        ProductActivity p = Ui.open(home, R.id.product_show, ProductActivity.class);
        done();
        failedPulls(p);
        // The product screen also reports the failed requests with this toast.
        assertEquals("无法连接服务器", Ui.toast());
        assertEquals("产品：工业传感器", names(p).get(10));
    }

    @Test
    public void productSearchByNameAndHistory() {
        // 控制器 does not contain 传感, so the search keeps only 工业传感器, and an empty search brings both
        // rows back.
        product(2, "控制器", "");
        ProductActivity p = products();
        ListView h = (ListView) p.findViewById(R.id.search_hostiry_view);
        search(p, "传感");
        assertEquals(asList("产品：工业传感器"), names(p));
        search(p, "");
        assertEquals(2, names(p).size());
        Ui.click(p, R.id.search_layout);
        Ui.type(p, R.id.search_text, "传");
        assertEquals(asList("传感"), rows(h, R.id.search_text));
        h.performItemClick(null, 0, 0);
        done();
        assertEquals(asList("产品：工业传感器"), names(p));
        clearHistory(p);
    }

    @Test
    public void productAddWithPictures() throws Exception {
        ProductActivity p = products();
        Ui.click(p, R.id.option_layout);
        ProductAddActivity a = Ui.next(ProductAddActivity.class);
        GridView g = (GridView) a.findViewById(R.id.gridview);
        // Position 0 is the "+" cell on an empty grid. After the 200 px picture is picked the "+"
        // moves to position 1, where the 100 px picture is then added, giving three cells.
        g.performItemClick(null, 0, 0);
        pick(a, 200);
        g.performItemClick(null, 1, 1);
        pick(a, 100);
        assertEquals(3, g.getCount());
        // Making cell 1, the 100 px picture, the home picture moves it ahead of the 200 px one,
        // which the width comparison checks. Deleting the picture then at cell 1 leaves one
        // picture and the "+".
        popup(a, g, 1, R.id.btn_home_photo);
        assertTrue(((Bitmap) g.getItemAtPosition(0)).getWidth() < ((Bitmap) g.getItemAtPosition(1)).getWidth());
        popup(a, g, 1, R.id.btn_delete_photo);
        assertEquals(2, g.getCount());
        Ui.click(a, R.id.eer_submit_btn);
        // An empty product name is refused before any request is sent.
        assertEquals("产品名称不能为空", Ui.toast());
        Ui.type(a, R.id.product_name, "新产品");
        Ui.type(a, R.id.product_model_number, "N-1");
        Ui.type(a, R.id.specifications, "10x10");
        Ui.type(a, R.id.price, "12.5");
        submitOffline(a); // a failed submit keeps the pictures and the "+" for the retry
        assertEquals(2, g.getAdapter().getCount());
        Ui.click(a, R.id.eer_submit_btn);
        done();
        assertEquals("添加成功", Ui.toast());
        back(a, p);
        assertEquals("产品：新产品", names(p).get(0));
        JsonObject row = db().find("products", "productName", "新产品");
        assertEquals(12.5, row.get("price").getAsDouble(), 0);
        // The stored productImages names a file that the upload put under pmc/ in the Db's files.
        assertTrue(db().files.containsKey("pmc/" + row.get("productImages").getAsString()));
        Ui.waitFor(() -> loaded(list(p).getChildAt(0).findViewById(R.id.product_image)));
    }

    @Test
    public void productModifyAddsAPictureToAProductWithoutAny() throws Exception {
        ProductActivity p = products();
        swipe(list(p), 0, R.id.id_item_btn_modify);
        ProductModifyActivity m = Ui.next(ProductModifyActivity.class);
        assertEquals("工业传感器", Ui.text(m, R.id.product_name));
        GridView g = (GridView) m.findViewById(R.id.gridview);
        // A product with no pictures shows only the "+" cell.
        assertEquals(1, g.getCount());
        g.performItemClick(null, 0, 0);
        pick(m, 200);
        Ui.type(m, R.id.price, "299");
        submitOffline(m);
        Ui.click(m, R.id.eer_submit_btn);
        assertEquals("正在修改…", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        done();
        assertEquals("修改成功", Ui.toast());
        back(m, p);
        // The typed 299 is shown as 299.0 once the list reloads.
        assertEquals("价格：299.0", rows(list(p), R.id.price).get(0));
        String images = db().find("products", "productId", "1").get("productImages").getAsString();
        assertTrue(images, db().files.containsKey("pmc/" + images));
    }

    @Test
    public void productModifyKeepsStoredPicturesInTheChosenOrder() {
        // Two stored pictures give three cells with the "+". Making cell 1 the home picture must
        // save the names swapped, so pa.png,pb.png becomes pb.png,pa.png.
        db().find("products", "productId", "1").addProperty("productImages", picture("pa.png") + "," + picture("pb.png"));
        ProductActivity p = products();
        swipe(list(p), 0, R.id.id_item_btn_modify);
        ProductModifyActivity m = Ui.next(ProductModifyActivity.class);
        GridView g = (GridView) m.findViewById(R.id.gridview);
        assertEquals(3, g.getCount());
        popup(m, g, 1, R.id.btn_home_photo);
        Ui.click(m, R.id.eer_submit_btn);
        done();
        back(m, p);
        assertEquals("pb.png,pa.png", db().find("products", "productId", "1").get("productImages").getAsString());
    }

    @Test
    public void productDeleteRemovesTheRowOrShowsTheServerError() {
        // The rows, highest id first, are 旧产品 (id 3), 有图产品 (id 2) and 工业传感器. Id 3 is removed from
        // the Db after the list has loaded, so deleting row 0 gets the server's not-found message
        // and all three rows stay.
        product(2, "有图产品", picture("pe.png"));
        product(3, "旧产品", "");
        ProductActivity p = products();
        ListView l = list(p);
        db().t("products").remove(db().find("products", "productId", "3"));
        swipe(l, 0, R.id.id_item_btn);
        done();
        assertEquals("记录不存在: productId=3", Ui.toast());
        assertEquals(3, names(p).size());
        // The test waits for the picture of 有图产品 before deleting it, so the last check proves the
        // row now at position 1 does not keep showing that picture.
        Ui.waitFor(() -> loaded(l.getChildAt(1).findViewById(R.id.product_image)));
        swipe(l, 1, R.id.id_item_btn);
        done();
        assertEquals(asList("产品：旧产品", "产品：工业传感器"), names(p));
        assertNull(db().find("products", "productId", "2"));
        assertFalse(loaded(l.getChildAt(1).findViewById(R.id.product_image)));
    }

    @Test
    public void productPicturesShowInAGridAndFullScreen() {
        // Two stored pictures give two grid cells. Tapping cell 1 opens the full-screen pager on
        // page 1, and the layout's second child is expected to hold two views, one per picture.
        db().find("products", "productId", "1").addProperty("productImages", picture("pc.png") + "," + picture("pd.png"));
        ProductActivity p = products();
        list(p).performItemClick(null, 0, 0);
        ProductPictureListActivity g = Ui.next(ProductPictureListActivity.class);
        GridView grid = (GridView) g.findViewById(R.id.gridview);
        assertEquals(2, grid.getCount());
        Ui.waitFor(() -> loaded(grid.getChildAt(1).findViewById(R.id.picture)));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ProductPictureDetailActivity d = Ui.next(ProductPictureDetailActivity.class);
        ViewGroup layout = (ViewGroup) d.findViewById(R.id.layout);
        ViewPager pager = (ViewPager) layout.getChildAt(0);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, ((ViewGroup) layout.getChildAt(1)).getChildCount());
        Ui.waitFor(() -> pager.getChildCount() == 2 && loaded(pager.getChildAt(1)));
    }

    // ---- helpers

    private static Db db() {
        // Tests and helpers share this one Db, so the rows added here are what the screens fetch.
        return EerServer.shared().db();
    }

    private static void customer(long id, String name) {
        // The row is built from lenient single-quoted JSON, so a name containing a single quote
        // would end the string early and fail the parse. Every customer gets the same contact and
        // mobile, an empty tel and employeeId 101.
        db().t("customers").add(JsonParser.parseString("{customerId:" + id + ",customerName:'" + name
                + "',contacts:'联系人',mobilePhone:'13900000000',tel:'',sysId:1,employeeId:101}").getAsJsonObject());
    }

    private static void product(long id, String name, String images) {
        // The price is id % 100 + 0.5, e.g. id 103 gives 3.5. images is a comma-separated list of
        // names stored by picture(), or empty for none.
        db().t("products").add(JsonParser.parseString("{productId:" + id + ",productName:'" + name + "',price:"
                + (id % 100 + 0.5) + ",productImages:'" + images + "',sysId:1}").getAsJsonObject());
    }

    private static CustomerActivity customers() {
        // Logs in with the staff account, opens the customer screen from home and waits for the
        // first page.
        CustomerActivity c = Ui.open(Ui.login(Ui.STAFF, "123456"), R.id.customer_manager, CustomerActivity.class);
        done();
        return c;
    }

    private static ProductActivity products() {
        ProductActivity p = Ui.open(Ui.login(Ui.STAFF, "123456"), R.id.product_show, ProductActivity.class);
        done();
        return p;
    }

    /** Waits until the request's progress dialog is gone. */
    private static void done() {
        // getLatestDialog() must already return a dialog, so call this only after a request has
        // shown one.
        Ui.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static ListView list(Activity a) {
        // The pull-to-refresh layout holds the list as its first child on both screens.
        return (ListView) ((ViewGroup) a.findViewById(R.id.refresh_view_layout)).getChildAt(0);
    }

    /** The names the list rows show. */
    private static List<String> names(Activity a) {
        // Customer rows show the name in customer_name and product rows in product_no, which
        // carries the 产品： prefix.
        return rows(list(a), a instanceof CustomerActivity ? R.id.customer_name : R.id.product_no);
    }

    private static List<String> rows(ListView l, int textId) {
        List<String> out = new ArrayList<>();
        // Asks the adapter for a fresh view of each data position instead of reading the visible
        // children, so rows scrolled out of view are included. The footer positions at the end are
        // left out.
        for (int i = 0; i < l.getCount() - l.getFooterViewsCount(); i++) {
            out.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(textId)).getText().toString());
        }
        return out;
    }

    private static String footer(ListView l) {
        // The footer is the last adapter position. A footer that exists but is hidden gives an
        // empty string.
        View f = l.getAdapter().getView(l.getCount() - 1, null, l);
        return l.getFooterViewsCount() > 0 && f.getVisibility() == View.VISIBLE ? ((TextView) ((ViewGroup) f).getChildAt(0)).getText().toString() : "";
    }

    /** Opens search mode, types the name and taps search. */
    private static void search(Activity a, String name) {
        Ui.click(a, R.id.search_layout);
        Ui.type(a, R.id.search_text, name);
        Ui.click(a, R.id.search_option_layout);
        // Waits for the search request's dialog before the caller reads the rows.
        done();
    }

    /** Back out of search mode, in again, and tap the footer under the history. */
    private static void clearHistory(Activity a) {
        // Leaving and re-entering search mode shows the full history, whose last position is the
        // clear footer. Typing an empty text afterwards re-runs the filter so the emptied history
        // can be checked.
        ListView h = (ListView) a.findViewById(R.id.search_hostiry_view);
        Ui.click(a, R.id.search_back_layout);
        Ui.click(a, R.id.search_layout);
        h.performItemClick(null, h.getCount() - 1, 0);
        Ui.type(a, R.id.search_text, "");
        assertEquals(asList(), rows(h, R.id.search_text));
    }

    /** Pulls the list down (dy > 0, refresh) or, scrolled to its end, up (dy < 0, load more) with a finger. */
    private static void pull(Activity a, int dy) {
        ListView l = list(a);
        // Selecting the first or last row puts the list at the edge the gesture needs, and idling
        // the main looper applies the scroll before the touches.
        l.setSelection(dy > 0 ? 0 : l.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        Object before = ShadowDialog.getLatestDialog();
        View v = a.findViewById(R.id.refresh_view_layout);
        long t = SystemClock.uptimeMillis();
        // The finger starts at the layout's centre and makes ten moves of dy/10 each. For dy =
        // -600 it goes up 60, 120, … 600 px and then lifts there.
        int x = v.getWidth() / 2, y = v.getHeight() / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Only a gesture that showed a new dialog started a request worth waiting for. When no
        // dialog was ever shown, done() would have none to check.
        if (ShadowDialog.getLatestDialog() != before) {
            done();
        }
    }

    /** With the network off: pull down and up (both fail and end their spinner), then up again with it on. */
    private static void failedPulls(Activity a) {
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection. The saved info is put back before
        // the last pull.
        shadowOf(cm).setActiveNetworkInfo(null);
        pull(a, 600);
        assertEquals("刷新失败", Ui.text(a, R.id.state_tv));
        pull(a, -600);
        assertEquals("加载失败", Ui.text(a, R.id.loadstate_tv));
        shadowOf(cm).setActiveNetworkInfo(net);
        pull(a, -600);
        // Eleven rows means the failed load-more did not move the page on, so the retry fetched
        // page 2.
        assertEquals(11, names(a).size());
    }

    /** Taps submit with the network off; the request fails at once. */
    private static void submitOffline(Activity a) {
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Ui.click(a, R.id.eer_submit_btn);
        // The network comes back right after the click, so the next submit in the test runs
        // online.
        shadowOf(cm).setActiveNetworkInfo(net);
    }

    /** Swipes row p right to left and taps a button of the popup that shows. */
    private static void swipe(ListView l, int p, int button) {
        // getChildAt counts from the first visible row, so row p must be on screen. The finger
        // starts 20 px from the right edge and moves 150 px left, and then the latest popup
        // window's button is tapped.
        View row = l.getChildAt(p - l.getFirstVisiblePosition());
        long t = SystemClock.uptimeMillis();
        int x = l.getWidth() - 20, y = row.getTop() + row.getHeight() / 2;
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, x - 100, y, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_MOVE, x - 150, y, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 3, MotionEvent.ACTION_UP, x - 150, y, 0));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    /** The finished screen hands its result back to the screen that started it. */
    private static void back(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        // Robolectric matches the result to its request by the finished screen's intent.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Taps picture i of the grid and a button of the picture popup. */
    private static void popup(Activity a, GridView g, int i, int button) {
        g.performItemClick(null, i, i);
        // The picture popup is an activity: it is taken from the started intents, and its result
        // goes back to the editing screen.
        SelectPicPopupWindow w = Ui.next(SelectPicPopupWindow.class);
        Ui.click(w, button);
        back(w, a);
    }

    /** The album hands back the path of a picture file, then the system crop screen the cropped picture. */
    private static void pick(Activity a, int size) throws IOException {
        // size sets both sides of the picture, so tests tell pictures apart by width. A PNG of
        // that size is written to a file for the album step, and a bitmap of the same size is
        // returned directly as the crop result.
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        File f = new File(a.getFilesDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap(size).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("USER_PHOTO", f.getPath()));
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(f), crop.getData());
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap(size)));
    }

    private static Bitmap bitmap(int size) {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return b;
    }

    /** Stores a picture on the server as an earlier upload would have. */
    private static String picture(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Stores a 30 px PNG under pmc/<name> in the Db's files. The returned name is what a
        // productImages field holds.
        bitmap(30).compress(Bitmap.CompressFormat.PNG, 100, out);
        db().files.put("pmc/" + name, out.toByteArray());
        return name;
    }

    /** The image view shows a picture fetched from the server, not the placeholder. */
    private static boolean loaded(View v) {
        Object d = ((ImageView) v).getDrawable();
        // Robolectric reports -1 for a BitmapDrawable not created from a resource. A placeholder
        // from resources fails this check and a decoded download passes it.
        return d instanceof BitmapDrawable && shadowOf((BitmapDrawable) d).getCreatedFromResId() == -1;
    }
}
