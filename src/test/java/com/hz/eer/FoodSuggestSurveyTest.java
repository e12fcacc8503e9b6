/*
 * Robolectric tests cover the canteen menu, complaint and suggestion, survey and merchant screens
 * against the shared stub server, plus a push message that opens a suggestion reply. Before each
 * test the four tables the tests fill are emptied. Each test then seeds rows through row() and
 * suggestion(), logs in through Ui, drives the screen and checks list rows, toasts and the Db.
 * settle() waits for requests. pull() calls the pull-to-refresh listener directly, drag() sends
 * real touches so the layout also shows its state text, and listJob() runs one paging and search
 * scenario shared by three list screens.
 */
package com.hz.eer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hz.eer.activity.HomeActivity;
import com.hz.eer.activity.WebActivity;
import com.hz.eer.activity.foodrecipes.FoodRecipesActivity;
import com.hz.eer.activity.foodrecipes.FoodRecipesMerchantActivity;
import com.hz.eer.activity.message.MessageConterActivity;
import com.hz.eer.activity.message.MessageTypeActivity;
import com.hz.eer.activity.foodrecipes.FoodRecipesAddActivity;
import com.hz.eer.activity.questionsurvey.QuestionSurveyActivity;
import com.hz.eer.activity.suggestions.SuggestionsActivity;
import com.hz.eer.activity.suggestions.SuggestionsAddActivity;
import com.hz.eer.activity.suggestions.SuggestionsShowOrHandleActivity;
import com.hz.eer.manager.MessageManager;
import com.hz.eer.view.PullToRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.Db;
import stub.server.EerServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FoodSuggestSurveyTest {
    /**
     * A second account whose screens hide the add buttons but still allow deletes.
     */
    private static final String USER3 = "13800000003";
    private final Db db = EerServer.shared().db();

    @Before
    public void emptyTables() {
        // Tables outside this list, such as dishes, are not emptied here.
        for (String t : new String[]{"foodRecipes", "foodRecipesSubs", "suggestions", "surveys"}) {
            db.t(t).clear();
        }
    }

    @Test
    public void canteenMenusPageSearchHistoryRefreshAndOpen() {
        for (int i = 1; i <= 12; i++) {
            // Titles come from the format with i zero-padded to two digits. Only menu 1 is in
            // 二号食堂, so 11 of the 12 rows match 一号, as listJob requires.
            db.t("foodRecipes").add(row("foodRecipesId", i, "foodRecipesTitle", String.format("2024-03-%02d", i),
                    "foodRecipesWeek", "星期五", "canteenId", 1, "canteenName", i == 1 ? "二号食堂" : "一号食堂", "sysId", 1));
        }
        FoodRecipesActivity a = Ui.open(Ui.login(Ui.STAFF, "123456"), R.id.food_recipes, FoodRecipesActivity.class);
        ListView list = a.findViewById(R.id.food_recipes_list_view);
        settle();
        // The first row is menu 12, the highest id, and shows its title joined to its weekday.
        assertEquals("2024-03-12星期五", text(list, 0, R.id.food_recipes_name));
        assertEquals("一号食堂", text(list, 0, R.id.canteen_name));
        listJob(a, list, "一号");
        list.performItemClick(null, 0, 0);
        // Opening row 0 passes WebActivity the detail page URL carrying menu 12's id.
        assertTrue(Ui.next(WebActivity.class).getIntent().getStringExtra("webUrl").endsWith("/foodRecipesDetail.html?foodRecipesId=12"));
    }

    @Test
    public void canteenMenuAddedWithSearchedDishesButNotTheRemovedOne() {
        FoodRecipesActivity list = Ui.open(Ui.login(Ui.STAFF, "123456"), R.id.food_recipes, FoodRecipesActivity.class);
        settle();
        Ui.click(list, R.id.option_layout);
        FoodRecipesAddActivity a = Ui.next(FoodRecipesAddActivity.class);
        settle();
        Spinner canteen = a.findViewById(R.id.canteen_name);
        // There are three canteen entries. With none chosen the submit is refused, and position 2
        // is 二号食堂.
        assertEquals(3, canteen.getCount());
        Ui.click(a, R.id.eer_submit_btn);
        assertEquals("请选择食堂", Ui.toast());
        canteen.setSelection(2);
        assertEquals("二号食堂", canteen.getSelectedItem());
        Ui.click(a, R.id.food_repices_title);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 shows as 05 in the title field.
        date.updateDate(2024, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-05-06", Ui.text(a, R.id.food_repices_title));
        Ui.click(a, R.id.eer_submit_btn);
        // Breakfast is checked before any request is made, so this refusal needs no settle().
        assertEquals("早餐不能为空", Ui.toast());
        for (int i = 1; i <= 11; i++) {
            // Eleven dishes named 小菜 go into the dishes table, so with ten per page the search
            // spans two pages.
            db.t("dishes").add(row("foodRecipesSubId", 10 + i, "foodRecipesSubName", "小菜" + i, "price", 1, "sysId", 1));
        }
        Ui.click(a, R.id.breakfast_add);
        Dialog search = ShadowDialog.getLatestDialog();
        ((TextView) search.findViewById(R.id.food_repices_sub_name)).setText("小菜");
        settle();
        PullToRefreshLayout results = search.findViewById(R.id.food_recipes_refresh_view_layout);
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // The listener is called directly. The first load-more runs offline and fails, the second
        // runs after the network is restored, and the assertion then expects exactly one row in
        // the search list.
        shadowOf(cm).setActiveNetworkInfo(null);
        ReflectionHelpers.<PullToRefreshLayout.OnRefreshListener>getField(results, "mListener").onLoadMore(results);
        shadowOf(cm).setActiveNetworkInfo(net);
        ReflectionHelpers.<PullToRefreshLayout.OnRefreshListener>getField(results, "mListener").onLoadMore(results);
        settle();
        assertEquals(1, rows(search.findViewById(R.id.food_searche_list_view)));
        search.findViewById(R.id.cancel).performClick();
        // Breakfast gets the first 红烧 result and then the first 番茄 result. The second is deleted
        // from its row, leaving one, so 番茄炒蛋 must not be among the saved dishes.
        dish(a, R.id.breakfast_add, "红烧", null);
        dish(a, R.id.breakfast_add, "番茄", null);
        Spinner breakfast = a.findViewById(R.id.breakfast_food_name);
        assertEquals("番茄炒蛋", text(breakfast, 1, R.id.food_recipes_sub_name));
        breakfast.getAdapter().getView(1, null, breakfast).findViewById(R.id.food_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, breakfast.getCount());
        // Lunch gets 米饭 with a typed price of 2, stored as 2.0; dinner gets the first 青菜 result.
        dish(a, R.id.lunch_add, "米饭", "2");
        dish(a, R.id.dinner_add, "青菜", null);
        Ui.click(a, R.id.eer_submit_btn);
        settle();
        assertEquals("添加成功", Ui.toast());
        shadowOf(list).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        ListView rows = list.findViewById(R.id.food_recipes_list_view);
        assertEquals("二号食堂", text(rows, 0, R.id.canteen_name));
        JsonObject menu = db.t("foodRecipes").get(0);
        assertEquals("2024-05-06星期一", menu.get("foodRecipesTitle").getAsString() + menu.get("foodRecipesWeek").getAsString());
        List<String> dishes = new ArrayList<String>();
        // Each saved dish points to the new menu. The number after the dish name is
        // foodRecipesSubType, which the assertion expects as 1, 2 and 3 for breakfast, lunch and
        // dinner.
        for (JsonObject d : db.t("foodRecipesSubs")) {
            assertEquals(menu.get("foodRecipesId"), d.get("foodRecipesId"));
            dishes.add(d.get("foodRecipesSubName").getAsString() + d.get("foodRecipesSubType").getAsInt() + "/" + d.get("price").getAsDouble());
        }
        assertEquals(Arrays.asList("红烧肉1/12.5", "米饭2/2.0", "青菜豆腐汤3/5.0"), dishes);
    }

    @Test
    public void menusAndSuggestionsFollowTheUsersRights() {
        db.t("foodRecipes").add(row("foodRecipesId", 1, "foodRecipesTitle", "2024-03-01", "canteenName", "一号食堂", "sysId", 1));
        db.t("suggestions").add(suggestion(1, "张三的建议", 101));
        db.t("suggestions").add(suggestion(2, "李四的投诉", 102));
        HomeActivity home = Ui.login(USER3, "123456");
        FoodRecipesActivity a = Ui.open(home, R.id.food_recipes, FoodRecipesActivity.class);
        settle();
        // USER3's add button is hidden, but the menu row can still be swiped away, which empties
        // the table.
        assertEquals(View.GONE, a.findViewById(R.id.option_layout).getVisibility());
        ListView list = a.findViewById(R.id.food_recipes_list_view);
        swipeDelete(list, 0);
        assertEquals(0, rows(list));
        assertTrue(db.t("foodRecipes").isEmpty());
        SuggestionsActivity s = Ui.open(home, R.id.complaints_suggestions, SuggestionsActivity.class);
        settle();
        assertEquals(View.GONE, s.findViewById(R.id.option_layout).getVisibility());
        list = s.findViewById(R.id.suggest_list_view);
        // Only one of the two suggestions is listed for this user. After it is deleted, suggestion
        // 1 (creator 101) remains, so the listed one was suggestion 2.
        assertEquals(1, rows(list));
        swipeDelete(list, 0);
        assertEquals(0, rows(list));
        assertEquals(1, db.t("suggestions").get(0).get("suggestId").getAsInt());
    }

    @Test
    public void suggestionsPageSearchHistoryAndRefresh() {
        for (int i = 1; i <= 12; i++) {
            // Only suggestion 1 has a different title, so 11 of the 12 titles contain 空调.
            db.t("suggestions").add(suggestion(i, i == 1 ? "食堂太吵" : "空调坏了" + i, 102));
        }
        SuggestionsActivity a = Ui.open(Ui.login(Ui.STAFF, "123456"), R.id.complaints_suggestions, SuggestionsActivity.class);
        ListView list = a.findViewById(R.id.suggest_list_view);
        settle();
        assertEquals("空调坏了12", text(list, 0, R.id.suggest_title));
        // suggestType 1 shows as 投诉 and isFeedback 0 as 未处理, the values suggestion() always sets.
        assertEquals("投诉", text(list, 0, R.id.suggest_type));
        assertEquals("未处理", text(list, 0, R.id.suggest_is_feedback));
        listJob(a, list, "空调");
    }

    @Test
    public void suggestionAddRefusesEmptyFieldsAndNoTypeThenShowsOnTop() {
        SuggestionsActivity list = Ui.open(Ui.login(Ui.STAFF, "123456"), R.id.complaints_suggestions, SuggestionsActivity.class);
        settle();
        Ui.click(list, R.id.option_layout);
        SuggestionsAddActivity a = Ui.next(SuggestionsAddActivity.class);
        // Title, content and type are checked in that order, and each refuses the submit with its
        // own toast.
        Ui.click(a, R.id.eer_submit_btn);
        assertEquals("标题不能为空", Ui.toast());
        Ui.type(a, R.id.eer_suggest_title, "食堂排队太久");
        Ui.click(a, R.id.eer_submit_btn);
        assertEquals("内容不能为空", Ui.toast());
        Ui.type(a, R.id.eer_suggest_content, "午餐窗口太少");
        Spinner type = a.findViewById(R.id.eer_suggest_type);
        // Position 2 is refused as no type. Position 1 is saved as suggestType 2 and shown as 建议.
        type.setSelection(2);
        Ui.click(a, R.id.eer_submit_btn);
        assertEquals("请选择类型", Ui.toast());
        type.setSelection(1);
        Ui.click(a, R.id.eer_submit_btn);
        settle();
        assertEquals("添加成功", Ui.toast());
        shadowOf(list).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        ListView rows = list.findViewById(R.id.suggest_list_view);
        assertEquals("食堂排队太久", text(rows, 0, R.id.suggest_title));
        assertEquals("建议", text(rows, 0, R.id.suggest_type));
        JsonObject s = db.t("suggestions").get(0);
        assertEquals(2, s.get("suggestType").getAsInt());
        // The saved row's creator is 101 for the staff login.
        assertEquals(101, s.get("creator").getAsInt());
    }

    @Test
    public void suggestionRepliedOnlyByAnotherEmployeeThenDeleted() {
        db.t("suggestions").add(suggestion(1, "我的建议", 101));
        db.t("suggestions").add(suggestion(2, "李四的投诉", 102));
        SuggestionsActivity a = Ui.open(Ui.login(Ui.STAFF, "123456"), R.id.complaints_suggestions, SuggestionsActivity.class);
        ListView list = a.findViewById(R.id.suggest_list_view);
        settle();
        // Rows are listed with the newest creationTime first, so position 0 is suggestion 2 by 李四
        // and position 1 is the staff user's own suggestion 1.
        list.performItemClick(null, 1, 1);
        SuggestionsShowOrHandleActivity own = Ui.next(SuggestionsShowOrHandleActivity.class);
        assertEquals("等待处理", Ui.text(own, R.id.feedback_title));
        // The user's own suggestion shows as waiting with no handling buttons; another employee's
        // suggestion shows them.
        assertEquals(View.GONE, own.findViewById(R.id.suggest_btn_layout).getVisibility());
        list.performItemClick(null, 0, 0);
        SuggestionsShowOrHandleActivity d = Ui.next(SuggestionsShowOrHandleActivity.class);
        assertEquals("李四的投诉", Ui.text(d, R.id.title_title));
        assertEquals(View.VISIBLE, d.findViewById(R.id.suggest_btn_layout).getVisibility());
        Ui.click(d, R.id.eer_submit_btn);
        assertEquals("处理意见不能为空", Ui.toast());
        Ui.type(d, R.id.eer_suggest_feedback, "已增加窗口");
        Ui.click(d, R.id.eer_submit_btn);
        settle();
        assertEquals("处理成功", Ui.toast());
        shadowOf(a).receiveResult(d.getIntent(), shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertEquals("已处理", text(list, 0, R.id.suggest_is_feedback));
        // get(1) is suggestion 2 in insertion order, and the handler saved is 101.
        JsonObject s = db.t("suggestions").get(1);
        assertEquals("已增加窗口", s.get("feedback").getAsString());
        assertEquals(101, s.get("handler").getAsInt());
        // Deleting position 1, the user's own suggestion, leaves only suggestion 2.
        swipeDelete(list, 1);
        assertEquals(1, rows(list));
        assertEquals(1, db.t("suggestions").size());
        assertEquals(2, db.t("suggestions").get(0).get("suggestId").getAsInt());
    }

    @Test
    public void suggestionReplyOpensFromItsPushAndFromTheMessageCentre() {
        // Suggestion 5 is stored already answered, with the feedback and handler name that the
        // detail must show.
        JsonObject s = suggestion(5, "食堂太吵", 101);
        s.addProperty("isFeedback", 1);
        s.addProperty("feedback", "已加隔音板");
        s.addProperty("handlerName", "王五");
        db.t("suggestions").add(s);
        HomeActivity home = Ui.login(Ui.STAFF, "123456");
        Context app = RuntimeEnvironment.getApplication();
        // The MESSAGE_RECEIVED broadcast carries JSON with type 6 and dataId 5. After the looper
        // idles, a notification is expected under id 6, and its content intent starts the detail
        // for suggestion 5.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE",
                "{\"jpushMsgId\":\"7\",\"title\":\"投诉建议回复\",\"content\":\"已加隔音板\",\"type\":6,\"dataId\":5}"));
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(6);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        SuggestionsShowOrHandleActivity d = Robolectric.buildActivity(SuggestionsShowOrHandleActivity.class, tap).setup().get();
        settle();
        assertEquals("食堂太吵", Ui.text(d, R.id.title_title));
        assertEquals("已加隔音板", Ui.text(d, R.id.handler_content));
        assertEquals("处理人：王五", Ui.text(d, R.id.suggest_handler));
        // Opening from the notification leaves message 7 of type 6 stored as read.
        assertEquals(1, new MessageManager(app).getCount(" jpushMsgId='7' and type=6 and isRead=1"));
        // The same message appears in the message centre's system messages and opens the same
        // detail.
        Ui.click(Ui.open(home, R.id.message_center, MessageTypeActivity.class), R.id.sys_msg);
        ListView msgs = Ui.next(MessageConterActivity.class).findViewById(R.id.msg_conter_list_view);
        assertEquals("投诉建议回复", text(msgs, 0, R.id.msg_conter_title));
        msgs.performItemClick(null, 0, 0);
        d = Ui.next(SuggestionsShowOrHandleActivity.class);
        settle();
        assertEquals("已加隔音板", Ui.text(d, R.id.handler_content));
    }

    @Test
    public void surveysPageSearchHistoryRefreshAndOpen() {
        for (int i = 1; i <= 12; i++) {
            // Survey ids are strings here, and 11 of the 12 titles contain 培训.
            db.t("surveys").add(row("id", "" + i, "wenjuanTitle", i == 1 ? "食堂满意度" : "培训调查" + i, "wenjuanTypeName", "员工调查",
                    "effectiveTime", "2024-12-31", "empName", "张三", "sysId", 1));
        }
        QuestionSurveyActivity a = Ui.open(Ui.login(Ui.STAFF, "123456"), R.id.question_survey, QuestionSurveyActivity.class);
        ListView list = a.findViewById(R.id.qs_list_view);
        settle();
        assertEquals("培训调查12", text(list, 0, R.id.qs_title));
        listJob(a, list, "培训");
        list.performItemClick(null, 0, 0);
        Intent web = Ui.next(WebActivity.class).getIntent();
        // Opening row 0, survey 12, passes WebActivity a survey URL with that id, userId 1 and
        // addType true, plus webType 1.
        assertTrue(web.getStringExtra("webUrl").endsWith("/wenjuan.html?wenjuanId=12&userId=1&addType=true"));
        assertEquals(1, web.getIntExtra("webType", 0));
    }

    @Test
    public void failedPullsEndTheSpinnerAndTheNextPullLoadsTheSamePage() {
        // Each table gets twelve rows, so on all three screens the retried load-more must bring
        // the list from ten rows to twelve.
        for (int i = 1; i <= 12; i++) {
            db.t("foodRecipes").add(row("foodRecipesId", i, "foodRecipesTitle", "2024-03-01", "canteenName", "一号食堂", "sysId", 1));
            db.t("suggestions").add(suggestion(i, "空调坏了" + i, 102));
            db.t("surveys").add(row("id", "" + i, "wenjuanTitle", "培训调查" + i, "wenjuanTypeName", "员工调查",
                    "effectiveTime", "2024-12-31", "empName", "张三", "sysId", 1));
        }
        HomeActivity home = Ui.login(Ui.STAFF, "123456");
        failedPulls(Ui.open(home, R.id.food_recipes, FoodRecipesActivity.class), R.id.food_recipes_list_view);
        failedPulls(Ui.open(home, R.id.complaints_suggestions, SuggestionsActivity.class), R.id.suggest_list_view);
        failedPulls(Ui.open(home, R.id.question_survey, QuestionSurveyActivity.class), R.id.qs_list_view);
    }

    /** Network off: a pull down and a pull up each end failed; back on, a pull up loads page 2. */
    private static void failedPulls(Activity a, int listId) {
        ListView list = a.findViewById(listId);
        settle();
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // A null active network makes the requests fail. net is restored before the last drag, and
        // the expected texts come from string resources.
        shadowOf(cm).setActiveNetworkInfo(null);
        drag(a, list, false);
        assertEquals(a.getString(R.string.refresh_fail), Ui.text(a, R.id.state_tv));
        drag(a, list, true);
        assertEquals(a.getString(R.string.load_fail), Ui.text(a, R.id.loadstate_tv));
        shadowOf(cm).setActiveNetworkInfo(net);
        drag(a, list, true);
        // Twelve rows means the failed load-more kept page 2 for the retry.
        assertEquals(12, rows(list));
    }

    /** 12 rows, 11 of them matching term: paging (a term typed but not searched for aside), a search after paging, its next page, refresh, the history. */
    private static void listJob(Activity a, ListView list, String term) {
        // Page one holds ten of the twelve rows.
        assertEquals(10, rows(list));
        Ui.click(a, R.id.search_layout);
        Ui.type(a, R.id.search_text, term);
        // Leaving search mode without tapping search must not filter, so the load-more still
        // brings all 12 rows.
        Ui.click(a, R.id.search_back_layout);
        pull(a, true);
        assertEquals(12, rows(list));
        assertEquals("已全部加载", footer(list));
        Ui.click(a, R.id.search_layout);
        Ui.type(a, R.id.search_text, term);
        // The real search starts again at ten rows with the footer hidden, and one load-more
        // reaches all 11 matches.
        Ui.click(a, R.id.search_option_layout);
        settle();
        assertEquals(10, rows(list));
        assertEquals("", footer(list));
        pull(a, true);
        assertEquals(11, rows(list));
        assertEquals("已全部加载", footer(list));
        // A refresh and then a load-more give 12 rows, more than the 11 matches, so the assertions
        // expect the list to be unfiltered after a refresh.
        pull(a, false);
        pull(a, true);
        assertEquals(12, rows(list));
        Ui.click(a, R.id.search_layout);
        ListView history = a.findViewById(R.id.search_hostiry_view);
        assertEquals(term, text(history, 0, R.id.search_text));
        // Text that matches nothing hides the history row by setting it GONE rather than removing
        // it. With empty text, position 1, the clear footer after the single entry, shows again.
        Ui.type(a, R.id.search_text, "无此记录");
        assertEquals(View.GONE, item(history, 0).getVisibility());
        Ui.type(a, R.id.search_text, "");
        assertEquals(View.VISIBLE, item(history, 1).getVisibility());
        // Tapping the stored term runs that search again: ten rows, then the 11th match on
        // load-more.
        history.performItemClick(null, 0, 0);
        settle();
        assertEquals(10, rows(list));
        pull(a, true);
        assertEquals(11, rows(list));
    }

    /**
     * Opens the meal's add dialog and types the search text. With no price it picks the first
     * search result; otherwise it keeps the typed name and types the price. enter adds the dish
     * with a toast, and cancel closes the dialog.
     */
    private static void dish(FoodRecipesAddActivity a, int meal, String search, String price) {
        Ui.click(a, meal);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.food_repices_sub_name)).setText(search);
        settle();
        if (price == null) {
            ListView found = d.findViewById(R.id.food_searche_list_view);
            found.performItemClick(null, 0, 0);
        } else {
            ((TextView) d.findViewById(R.id.price)).setText(price);
        }
        d.findViewById(R.id.enter).performClick();
        assertEquals("添加成功", Ui.toast());
        d.findViewById(R.id.cancel).performClick();
    }

    /** Swipes the row right to left and taps delete in the popup. */
    private static void swipeDelete(ListView list, int i) {
        // One move of 200 px left from 10 px inside the row's right edge, with no ACTION_UP, is
        // enough to show the popup. settle() then waits for the delete request.
        View r = list.getChildAt(i - list.getFirstVisiblePosition());
        float x = r.getRight() - 10, y = r.getTop() + r.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 200, y, 0));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.id_item_btn).performClick();
        settle();
    }

    /** Pulls the list down (refresh) or up (load more), as PullToRefreshLayout tells its listener. */
    private static void pull(Activity a, boolean up) {
        PullToRefreshLayout l = a.findViewById(R.id.refresh_view_layout);
        // Reads the private mListener field by reflection and calls it, so no gesture or state
        // text is involved. settle() still waits for the request.
        PullToRefreshLayout.OnRefreshListener r = ReflectionHelpers.getField(l, "mListener");
        if (up) {
            r.onLoadMore(l);
        } else {
            r.onRefresh(l);
        }
        settle();
    }

    /** Pulls the list down (refresh) or, scrolled to its end, up (load more) with a finger, so the layout shows its state. */
    private static void drag(Activity a, ListView list, boolean up) {
        PullToRefreshLayout l = a.findViewById(R.id.refresh_view_layout);
        // The list is first scrolled to the edge the gesture needs. DOWN at mid-height, then one
        // MOVE and an UP 400 px away, all share one timestamp and x = 10.
        list.setSelection(up ? list.getCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        float y = l.getHeight() / 2f, to = y + (up ? -400 : 400);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            l.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, action == MotionEvent.ACTION_DOWN ? y : to, 0));
        }
        settle();
    }

    @Test
    public void merchantsShowTheirAddressAndHideAnEmptyOne() {
        // Ui.system starts the screen with an empty intent. Merchant 0 has a web address and shows
        // it; merchant 3 has an empty one and hides the field.
        FoodRecipesMerchantActivity a = Ui.system(FoodRecipesMerchantActivity.class, new Intent());
        GridView grid = a.findViewById(R.id.gridview_show);
        assertEquals("点餐", Ui.text(a, R.id.title_title));
        assertEquals("美团网", text(grid, 0, R.id.merchant_name));
        assertEquals("meituan.com", text(grid, 0, R.id.merchant_net));
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.merchant_net).getVisibility());
        assertEquals("内部菜谱", text(grid, 3, R.id.merchant_name));
        assertEquals(View.GONE, grid.getAdapter().getView(3, null, grid).findViewById(R.id.merchant_net).getVisibility());
    }

    /** Waits until the request's progress dialog is gone. */
    private static void settle() {
        // getLatestDialog() must already return a dialog, so call this only after a request has
        // shown one.
        Ui.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static int rows(ListView list) {
        // Adapter count minus footers gives the data rows, including rows scrolled off screen.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static View item(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(android.widget.AdapterView<?> list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    /** The paging footer's text, "" when it is not shown. */
    private static String footer(ListView list) {
        // The footer sits right after the data rows, at position rows(list). No footer, or a
        // hidden one, gives "".
        View f = list.getFooterViewsCount() == 0 ? null : item(list, rows(list));
        return f == null || f.getVisibility() != View.VISIBLE ? "" : ((TextView) ((ViewGroup) f).getChildAt(0)).getText().toString();
    }

    private static JsonObject suggestion(int id, String title, int creator) {
        // creationTime adds id to a fixed base, so higher ids are newer and are listed first.
        // creatorName follows the creator: 101 gives 张三 and any other id gives 李四.
        return row("suggestId", id, "title", title, "suggestContent", title + "，请处理", "suggestType", 1, "isFeedback", 0,
                "creator", creator, "creatorName", creator == 101 ? "张三" : "李四", "sysId", 1, "creationTime", 1704096000000L + id);
    }

    private static JsonObject row(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            // Keys and values alternate, and Gson keeps numbers as numbers and strings as strings,
            // so "1" and 1 stay different. An odd argument count makes kv[i + 1] throw
            // ArrayIndexOutOfBoundsException.
            o.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        }
        return o;
    }
}
