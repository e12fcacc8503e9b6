/*
 * Robolectric tests that drive the recruiter screens and the seeker's side of applications against
 * the shared stub server, whose tables are lists of Gson objects. Each test seeds rows straight
 * into the server tables with the helpers (account, job, seeker, apply), signs in through the
 * launcher and opens the recruiter screen or its inbox tab. It then works the views and checks
 * both what the lists show and what the server tables hold. Row views are rebuilt from each list's
 * adapter, and pulls call the refresh layout's listener directly. idle() waits out each request
 * that shows a progress dialog.
 */
package com.hz.eer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hz.eer.activity.*;
import com.hz.eer.activity.message.MessageConterActivity;
import com.hz.eer.activity.recruitingparty.NewRecruitingPartyActivity;
import com.hz.eer.activity.recruitingparty.ReleasePositionInforamtionActivity;
import com.hz.eer.activity.recruitment.NewWorkActivity;
import com.hz.eer.manager.UserManager;
import com.hz.eer.utils.Constants;
import com.hz.eer.view.PullToRefreshLayout;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;
import java.util.function.Consumer;
import java.util.stream.*;

import stub.server.Db;
import stub.server.EerServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RecruitingPartyTest {
    /** A recruiter (employee 301) and a job seeker (user 32) of their own. */
    static final String HR = "13800000031", SEEKER = "13800000032";
    /**
     * Reassigned before every test and read by the static helpers, which all seed and inspect the
     * same server tables through it.
     */
    static Db DB;

    @Before
    public void recruiterAccount() {
        DB = EerServer.shared().db();
        // account() adds the recruiter only when its phone is not yet a user, so running this
        // before every test never duplicates the row.
        account(HR, Ui.STAFF, "{userId:31,employeeId:301,employeeName:'赵六',roleType:1}");
    }

    @Test
    public void jobListShowsPagesAndRefreshes() {
        // Eleven jobs give one full page of ten plus one row left for the load-more page.
        for (int i = 0; i < 11; i++) {
            job("职位" + i);
        }
        Activity a = recruiter(HR);
        assertEquals(positions(10), jobs(a));
        // Pressing volume down must leave the screen open.
        Ui.key(a, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertFalse(a.isFinishing());
        pull(a, R.id.refresh_view_layout_job, false);
        // positions(20) caps at the list size, so this expects all eleven jobs after the second
        // page.
        assertEquals(positions(20), jobs(a));
        // With every job loaded, the list footer shows the load_full text.
        assertEquals(a.getString(R.string.load_full), footer(a, R.id.list_view_job));
        job("新职位");
        pull(a, R.id.refresh_view_layout_job, true);
        // A refresh starts from the first page again, so the twelfth job leads and only ten rows
        // show.
        assertEquals(positions(10), jobs(a));
    }

    @Test
    public void publishesJobThroughTheTenEditors() throws Exception {
        Activity a = recruiter(HR);
        Ui.click(a, R.id.release_button_one);
        ReleasePositionInforamtionActivity form = Ui.next(ReleasePositionInforamtionActivity.class);
        Ui.click(form, R.id.create_resume_btn_two);
        // Submitting an empty form stops at the first check, the job name.
        assertEquals("职位名称不能为空", Ui.toast());
        edit(form, 0, e -> type(e, R.id.value, "测试工程师"));
        // Payroll option 4 is shown as 6000-8000元/月 and stored with the same text.
        edit(form, 1, e -> pick(e, 4));
        // Ticking the part-time box shows 兼职 and is stored as positionType 2.
        edit(form, 2, e -> Ui.click(e, R.id.jianzhi_check_box));
        edit(form, 3, e -> type(e, R.id.value, "3"));
        // Education option 5 shows 本科 and is stored as 6.
        edit(form, 4, e -> pick(e, 5));
        edit(form, 5, e -> pick(e, 1));
        edit(form, 6, e -> type(e, R.id.content, "三年经验"));
        edit(form, 7, e -> type(e, R.id.value, "王五"));
        edit(form, 8, e -> type(e, R.id.value, "13900000009"));
        Ui.click(form, R.id.create_resume_btn_two);
        // With nine rows filled, the highlights row is the one still missing.
        assertEquals("职位亮点不能为空", Ui.toast());
        // Ticking the first and third grid cells yields the highlights text 五险一金,周末双休.
        edit(form, 9, e -> {
            GridView g = (GridView) e.findViewById(R.id.gridview);
            ((CheckBox) g.getChildAt(0).findViewById(R.id.check_box)).setChecked(true);
            ((CheckBox) g.getChildAt(2).findViewById(R.id.check_box)).setChecked(true);
            Ui.click(e, R.id.msg_empty);
        });
        // Each form row shows the value its editor returned, in row order.
        assertEquals(Arrays.asList("测试工程师", "6000-8000元/月", "兼职", "3人", "本科", "1年", "三年经验", "王五", "13900000009", "五险一金,周末双休"),
                rows(form, R.id.list_view, R.id.content));
        // HR has no job on the server yet, so nothing was saved before the form is submitted.
        assertTrue(positions(1).isEmpty());
        // Clears the earlier validation toasts so the next read gives the publish result.
        ShadowToast.reset();
        Ui.click(form, R.id.create_resume_btn_two);
        assertEquals("发布成功", Ui.toast());
        assertTrue(form.isFinishing());
        // The screen reloads its list after the form finishes, so the test polls until the new job
        // shows.
        Ui.waitFor(() -> jobs(a).equals(Arrays.asList("测试工程师")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_two).getVisibility());
        // The address column joins the area name and the education label with " | ".
        assertEquals("杭州市 | 本科", rows(a, R.id.list_view_job, R.id.address).get(0));
        JsonObject r = DB.find("recruitments", "position", "测试工程师");
        // The stored fields hold codes rather than labels, for example hiring 3, positionType 2
        // and educationalBackground 6.
        assertEquals("6000-8000元/月 2 3 6 1年 三年经验 王五 13900000009 五险一金,周末双休", Stream.of("payroll", "positionType", "hiring",
                "educationalBackground", "workExperience", "jobRequirements", "contacts", "contactNumber", "positionHighlights")
                .map(f -> r.get(f).getAsString()).collect(Collectors.joining(" ")));
    }

    @Test
    public void editsJob() throws Exception {
        // Keeps the server object itself; the last assertion checks that this very object was
        // changed.
        JsonObject j = job("待修改职位");
        Activity a = recruiter(HR);
        // row() rebuilds the view from the adapter, so its edit button carries the adapter's click
        // listener.
        row(a, R.id.list_view_job, 0).findViewById(R.id.edit).performClick();
        ReleasePositionInforamtionActivity form = Ui.next(ReleasePositionInforamtionActivity.class);
        assertEquals("待修改职位", rows(form, R.id.list_view, R.id.content).get(0));
        edit(form, 0, e -> type(e, R.id.value, "已修改职位"));
        Ui.click(form, R.id.create_resume_btn_two);
        // the form edits the row's own object, so wait for the list the server sends back
        Ui.waitFor(() -> jobs(a).equals(Arrays.asList("已修改职位")) && !rows(a, R.id.list_view_job, R.id.job_time).get(0).isEmpty());
        // The time column shows the createTime that job() seeds.
        assertEquals("2024-01-01 09:00:00", rows(a, R.id.list_view_job, R.id.job_time).get(0));
        assertEquals("已修改职位", j.get("position").getAsString());
    }

    @Test
    public void deletesJobAfterConfirming() {
        job("甲");
        JsonObject j = job("乙");
        Activity a = recruiter(HR);
        // The list is newest first, so row 0 is 乙.
        row(a, R.id.list_view_job, 0).findViewById(R.id.delete).performClick();
        assertEquals("确定删除职位吗？", message());
        confirm();
        Ui.waitFor(() -> jobs(a).equals(Arrays.asList("甲")));
        // List.contains compares by JsonObject equality, so any remaining row equal to 乙 would
        // fail this.
        assertFalse(DB.t("recruitments").contains(j));
    }

    @Test
    public void previewsAndSharesJob() {
        JsonObject j = job("分享职位");
        Activity a = recruiter(HR);
        tap(a, R.id.list_view_job, 0);
        WebActivity web = Ui.next(WebActivity.class);
        // The detail page URL carries the job's recruitmentId as its only query parameter.
        String url = Constants.RECRUITING_PARTY_JOB_DETAIL_WEB_URL + "?recruitmentId=" + j.get("recruitmentId").getAsString();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.eer_rm_webview)).getLastLoadedUrl());
        assertEquals("分享职位", Ui.text(web, R.id.title));
        Ui.click(web, R.id.option_layout);
        SharePopupWindow share = Ui.next(SharePopupWindow.class);
        // The property is set only around the share click and cleared in finally, so no other test
        // sees it.
        System.setProperty("wx.installed", "true");
        try {
            Ui.click(share, R.id.weixin_py);
        } finally {
            System.clearProperty("wx.installed");
        }
        assertEquals(url, WXAPIFactory.lastReq().message.mediaObject.webpageUrl);
        // Joins the title, the description and the scene of the last request sent to the share
        // API; the scene is expected to be 1.
        assertEquals("分享职位 示例科技有限公司正在招贤,身为好友的我,真心推荐~ 1", WXAPIFactory.lastReq().message.title + " "
                + WXAPIFactory.lastReq().message.description + " " + WXAPIFactory.lastReq().scene);
    }

    @Test
    public void seekersApplyLandsInInbox() {
        job("投递职位");
        seeker();
        HomeActivity home = login(SEEKER);
        Ui.type(home, R.id.search_text, "投递职位");
        Ui.click(home, R.id.search_btn);
        NewWorkActivity w = Ui.next(NewWorkActivity.class);
        // Waits for the search results before the first result row is read.
        idle();
        row(w, R.id.a_search_hostiry_view, 0).findViewById(R.id.check_box).performClick();
        Ui.click(w, R.id.apply_layout);
        assertEquals("申请成功", Ui.toast());
        Activity a = inbox(HR);
        assertEquals(Arrays.asList("钱七"), names(a));
        // The experience years are the current year minus the 2020 of workingTime 2020-07, so 2025
        // gives 5年工作经验; sex 1 shows as 男 and education 6 as 本科.
        assertEquals("软件开发 男, " + (Calendar.getInstance().get(Calendar.YEAR) - 2020) + "年工作经验 | 本科",
                rows(a, R.id.list_view, R.id.c_content).get(0) + ", " + rows(a, R.id.list_view, R.id.b_content).get(0));
    }

    @Test
    public void inboxPagesAndRefreshes() {
        // Eleven applications, one per job, make a first inbox page of ten plus one more.
        for (int i = 0; i < 11; i++) {
            apply(job("职位" + i));
        }
        Activity a = inbox(HR);
        assertEquals(10, names(a).size());
        pull(a, R.id.refresh_view_layout, false);
        assertEquals(11, names(a).size());
        assertEquals(a.getString(R.string.load_full), footer(a, R.id.list_view));
        apply(job("新职位"));
        pull(a, R.id.refresh_view_layout, true);
        assertEquals(10, names(a).size());
    }

    @Test
    public void collectsAndUncollectsResumes() {
        // The inbox lists the newest application first, so row 0 is second and row 1 is first.
        JsonObject first = apply(job("甲")), second = apply(job("乙"));
        Activity a = inbox(HR);
        // Collects row 1 and then row 0, answering each confirmation dialog and waiting for its
        // request.
        for (int i : new int[]{1, 0}) {
            row(a, R.id.list_view, i).findViewById(R.id.img_layout).performClick();
            assertEquals("收藏该简历吗？", message());
            confirm();
            idle();
        }
        // star() reads the resource id of the row's star background: xxh after collecting, xxb
        // after uncollecting.
        assertEquals(R.drawable.xxh, star(a));
        assertTrue(collected(first) && collected(second));
        row(a, R.id.list_view, 0).findViewById(R.id.img_layout).performClick();
        // The uncollect prompt is expected with a leading space.
        assertEquals(" 取消收藏该简历吗？", message());
        confirm();
        idle();
        assertEquals(R.drawable.xxb, star(a));
        assertTrue(collected(first));
        assertFalse(collected(second));
    }

    @Test
    public void deletesResumeFromInboxBySwipe() {
        apply(job("甲"));
        JsonObject ap = apply(job("乙"));
        Activity a = inbox(HR);
        // The swipe shows a popup whose button deletes the row's application.
        swipe(a).getContentView().findViewById(R.id.id_item_btn).performClick();
        idle();
        assertEquals(1, names(a).size());
        assertFalse(DB.t("applications").contains(ap));
    }

    @Test
    public void invitesToInterviewAndSeekerSeesIt() {
        JsonObject ap = apply(job("职位"));
        Activity a = inbox(HR);
        tap(a, R.id.list_view, 0);
        WebActivity web = Ui.next(WebActivity.class);
        // 3201 is the resumeId that seeker() gives the seeker's resume.
        assertEquals(Constants.RESUME_PREVIEW_WEB_URL + "?resumeId=3201", shadowOf((WebView) web.findViewById(R.id.eer_rm_webview)).getLastLoadedUrl());
        Ui.click(web, R.id.option_layout);
        Dialog d = ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // The interview date is three days ahead of today.
        c.add(Calendar.DAY_OF_MONTH, 3);
        ((DatePicker) d.findViewById(R.id.start_time)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.findViewById(R.id.success).performClick();
        assertEquals("邀请成功", Ui.toast());
        JsonObject inv = DB.find("invitations", "resumeAssociateId", ap.get("resumeAssociateId").getAsString());
        // The stored date has no zero padding, and Calendar.MONTH counts from 0, hence the +1.
        assertEquals(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH), inv.get("inviteTime").getAsString());

        // Signs in as the seeker and opens the interview invitations from the home screen.
        Ui.click(login(SEEKER), R.id.yaoqing);
        MessageConterActivity m = Ui.next(MessageConterActivity.class);
        pull(m, R.id.refresh_view_layout, true);
        idle();
        assertEquals(Arrays.asList("面试邀请"), rows(m, R.id.msg_conter_list_view, R.id.msg_conter_title));
        tap(m, R.id.msg_conter_list_view, 0);
        // The tapped message starts an activity whose webUrl extra is the invitation's detail
        // page.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Constants.RESUME_INVITE_DETAIL_WEB_URL + "?inviteId=" + inv.get("inviteId").getAsString(), i.getStringExtra("webUrl"));
    }

    @Test
    public void collectingAResumeGivesTheSeekerFeedback() {
        apply(job("反馈职位"));
        Activity a = inbox(HR);
        row(a, R.id.list_view, 0).findViewById(R.id.img_layout).performClick();
        confirm();
        idle();
        Ui.click(login(SEEKER), R.id.toudi);
        MessageConterActivity m = Ui.next(MessageConterActivity.class);
        pull(m, R.id.refresh_view_layout, true);
        assertEquals(Arrays.asList("简历已被收藏"), rows(m, R.id.msg_conter_list_view, R.id.msg_conter_title));
        tap(m, R.id.msg_conter_list_view, 0);
        // Fetches the page at that URL so its text can be checked.
        String page = Ui.page(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("webUrl"));
        assertTrue(page, page.contains(">示例科技有限公司 收藏了您投递 反馈职位 的简历<"));
    }

    @Test
    public void buttonsFollowTheUsersRights() {
        apply(job("职位"));
        account("13800000033", Ui.STAFF, "{userId:33,employeeId:301,roleType:3,authoritys:{'12':{addType:false,editType:true,delType:false},"
                + "'13':{addType:false,editType:false,delType:false}}}");
        account("13800000034", Ui.STAFF, "{userId:34,employeeId:301,roleType:3,authoritys:{'12':{addType:true,editType:false,delType:true}}}");
        account("13800000035", Ui.STAFF, "{userId:35,employeeId:301,roleType:3,authoritys:{'12':{delType:true}}}");
        Activity a = recruiter("13800000033");
        // User 33 may only edit jobs; with every '13' right false, the swipe on the inbox shows no
        // popup.
        assertEquals("edit - -", buttons(a));
        Ui.click(a, R.id.text2);
        assertNull(swipe(a));
        a = recruiter("13800000034");
        // User 34 has add and delete but not edit.
        assertEquals("- delete publish", buttons(a));
        a = recruiter("13800000035");
        // User 35 names only delType, and the unnamed rights show no button.
        assertEquals("- delete -", buttons(a));
    }

    @Test
    public void jobListLoadsWhenTheInboxFails() {
        job("职位");
        // Keeps the real table so it can be put back.
        List<JsonObject> applications = DB.t("applications");
        // A list whose stream() throws makes any server request that streams the applications
        // table fail with that exception.
        DB.tables.put("applications", new ArrayList<JsonObject>() {
            @Override
            public Stream<JsonObject> stream() {
                throw new IllegalStateException("down");
            }
        });
        Activity a;
        try {
            a = recruiter(HR);
        } finally {
            // Restored in finally so the rest of the test and later tests use the real table even
            // if opening the screen throws.
            DB.tables.put("applications", applications);
        }
        // The failed inbox request reports the exception in a toast, and the job list still loads.
        assertEquals("请求错误: java.lang.IllegalStateException: down", Ui.toast());
        assertEquals(Arrays.asList("职位"), jobs(a));
    }

    @Test
    public void failedLoadMoreFetchesTheSamePageNextTime() {
        for (int i = 0; i < 11; i++) {
            apply(job("职位" + i));
        }
        Activity a = recruiter(HR);
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        // Holds the connected network so it can be restored after each offline pull.
        NetworkInfo net = cm.getActiveNetworkInfo();
        // For each list, a load-more pulled with no network must not count that page as loaded, so
        // the next pull fetches page two.
        for (int list : new int[]{R.id.refresh_view_layout_job, R.id.refresh_view_layout}) {
            shadowOf(cm).setActiveNetworkInfo(null);
            pull(a, list, false);
            shadowOf(cm).setActiveNetworkInfo(net);
            pull(a, list, false);
        }
        // Both lists end with all eleven rows, so no page was skipped or repeated.
        assertEquals(positions(11), jobs(a));
        assertEquals(11, names(a).size());
    }

    @Test
    public void jobListReloadDuringAnInboxRefreshFillsBothLists() {
        apply(job("职位"));
        Activity a = inbox(HR);
        // a published job's form tells the screen to reload its jobs while the inbox is still loading
        a.sendBroadcast(new Intent("com.releaseList.state").putExtra("type", 1));
        PullToRefreshLayout p = (PullToRefreshLayout) a.findViewById(R.id.refresh_view_layout);
        // Starts an inbox refresh through the layout's private listener, as pull() does.
        ReflectionHelpers.<PullToRefreshLayout.OnRefreshListener>getField(p, "mListener").onRefresh(p);
        idle();
        assertEquals(Arrays.asList("钱七"), names(a));
        assertEquals(Arrays.asList("职位"), jobs(a));
    }

    // ---- helpers

    private static JsonObject json(String s) {
        // Gson's parseString is lenient, so the seeds can use unquoted keys and single quotes.
        return JsonParser.parseString(s).getAsJsonObject();
    }

    /** A user on the server like the seed user `like`, with password 123456 and the given fields. */
    private static void account(String phone, String like, String fields) {
        // Adds the user only once, so repeated calls are harmless.
        if (DB.find("users", "userName", phone) == null) {
            // Copies the seed user so the given fields override the copy without changing the
            // seed.
            JsonObject u = DB.find("users", "userName", like).deepCopy(), o = json(fields);
            o.keySet().forEach(k -> u.add(k, o.get(k)));
            u.addProperty("userName", phone);
            u.addProperty("password", "e14fcd72fc01736928c70c08a0328de5");
            DB.t("users").add(u);
        }
    }

    /** A job of HR on the server. */
    private static JsonObject job(String position) {
        JsonObject j = json("{enterpriseName:'示例科技有限公司',areaNames:'杭州市',educationalBackground:'5',"
                + "payroll:'5000-6000元/月',workExperience:'1年',hiring:1,positionType:1,jobRequirements:'无',createId:301,"
                + "createTime:'2024-01-01 09:00:00',status:1,positionHighlights:'五险一金',contacts:'赵六',contactNumber:'0571-1',sysId:1}");
        j.addProperty("position", position);
        // The new id is the largest recruitmentId plus one, or 1 when the table is empty.
        j.addProperty("recruitmentId", DB.t("recruitments").stream().mapToLong(r -> r.get("recruitmentId").getAsLong()).max().orElse(0) + 1);
        DB.t("recruitments").add(j);
        return j;
    }

    /** The first n of HR's jobs as the server pages them, newest first. */
    private static List<String> positions(int n) {
        // Keeps employee 301's jobs in table order, then reverses them: with jobs 职位0 to 职位10,
        // positions(10) is 职位10 down to 职位1.
        List<String> l = DB.t("recruitments").stream().filter(r -> "301".equals(r.get("createId").getAsString()))
                .map(r -> r.get("position").getAsString()).collect(Collectors.toList());
        Collections.reverse(l);
        return l.subList(0, Math.min(n, l.size()));
    }

    /** SEEKER with one complete default resume on the server. */
    private static void seeker() {
        account(SEEKER, Ui.SEEKER, "{userId:32}");
        // Seeds the resume and its parts only once, keyed on the seeker's resume row.
        if (DB.find("resumes", "userId", "32") == null) {
            DB.t("resumes").add(json("{resumeId:3201,userId:32,status:1,isDefault:1}"));
            // The name, sex and workingTime here feed the inbox row texts checked in
            // seekersApplyLandsInInbox.
            DB.t("userDetails").add(json("{userDetailsId:3201,userId:32,userName:'钱七',sex:1,workingTime:'2020-07'}"));
            DB.t("careerObjectives").add(json("{careerObjectiveId:3201,resumeId:3201,jobCategory:'软件开发'}"));
            DB.t("educations").add(json("{educationalBackgroundId:3201,resumeId:3201,educationalBackground:'6'}"));
        }
    }

    /** SEEKER's resume delivered to the job j, on the server as the seeker's apply leaves it. */
    private static JsonObject apply(JsonObject j) {
        seeker();
        JsonObject a = json("{resumeId:3201,userId:32,employeeId:301,applyTime:'2024-02-02 10:00:00'}");
        a.add("recruitmentId", j.get("recruitmentId"));
        // Like job(), the id is the largest resumeAssociateId plus one, or 1 when the table is
        // empty.
        a.addProperty("resumeAssociateId", DB.t("applications").stream().mapToLong(r -> r.get("resumeAssociateId").getAsLong()).max().orElse(0) + 1);
        DB.t("applications").add(a);
        return a;
    }

    private static boolean collected(JsonObject application) {
        // A resume counts as collected when a collections row carries the application's
        // resumeAssociateId.
        return DB.find("collections", "resumeAssociateId", application.get("resumeAssociateId").getAsString()) != null;
    }

    /** Logs out the user before, logs in from the launcher and returns the home screen. */
    private static HomeActivity login(String phone) {
        // Clearing the login flag makes the launcher show the login flow again.
        UserManager.setSharedPreferencesBoolean(RuntimeEnvironment.getApplication(), "IS_LOGIN", false);
        // Drains every queued started activity so later checks see only those started after this
        // login.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        HomeActivity home = Ui.login(phone, "123456");
        idle();
        // Clears toasts shown during login so later toast checks read only the test's own.
        ShadowToast.reset();
        return home;
    }

    private static Activity recruiter(String phone) {
        // Opens the recruiter screen from the home screen's zhaopin button.
        Activity a = Ui.open(login(phone), R.id.zhaopin, NewRecruitingPartyActivity.class);
        idle();
        return a;
    }

    private static Activity inbox(String phone) {
        Activity a = recruiter(phone);
        // text2 switches the recruiter screen to its inbox tab.
        Ui.click(a, R.id.text2);
        return a;
    }

    /** Waits until no request with a loading dialog is running. */
    private static void idle() {
        // Polls until no progress dialog is showing, which these screens show while a request
        // runs.
        Ui.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Pulls the list down (refresh) or up (more) as the layout hands it to its listener. */
    private static void pull(Activity a, int layoutId, boolean down) {
        PullToRefreshLayout p = (PullToRefreshLayout) a.findViewById(layoutId);
        // The listener is private to the layout, so it is read by reflection from mListener.
        PullToRefreshLayout.OnRefreshListener l = ReflectionHelpers.getField(p, "mListener");
        if (down) {
            l.onRefresh(p);
        } else {
            l.onLoadMore(p);
        }
        idle();
    }

    private static View row(Activity a, int listId, int i) {
        ListView l = (ListView) a.findViewById(listId);
        // Passing a null convertView makes the adapter build a new row each call; clicks on it run
        // the adapter's listeners, not a view on screen.
        return l.getAdapter().getView(i, null, l);
    }

    private static void tap(Activity a, int listId, int i) {
        ((ListView) a.findViewById(listId)).performItemClick(row(a, listId, i), i, i);
    }

    /** The texts of one view of every row the list shows. */
    private static List<String> rows(Activity a, int listId, int textId) {
        // Rows that lack the text view, such as a footer, are dropped by the null filter.
        return IntStream.range(0, ((ListView) a.findViewById(listId)).getAdapter().getCount()).mapToObj(i -> row(a, listId, i).findViewById(textId))
                .filter(Objects::nonNull).map(t -> ((TextView) t).getText().toString()).collect(Collectors.toList());
    }

    /** The paging footer's text, "" when it is not shown. */
    private static String footer(Activity a, int listId) {
        ListView l = (ListView) a.findViewById(listId);
        // With a footer added, the adapter counts it as its last item.
        View f = l.getFooterViewsCount() == 0 ? null : row(a, listId, l.getAdapter().getCount() - 1);
        // The footer's message is the text of its first child.
        return f == null || f.getVisibility() != View.VISIBLE ? "" : ((TextView) ((ViewGroup) f).getChildAt(0)).getText().toString();
    }

    /** Which of the first job's edit and delete and the publish button are shown. */
    private static String buttons(Activity a) {
        View r = row(a, R.id.list_view_job, 0), p = a.findViewById(R.id.release_layout_two);
        return (r.findViewById(R.id.edit).getVisibility() == View.VISIBLE ? "edit " : "- ") + (r.findViewById(R.id.delete).getVisibility() == View.VISIBLE ? "delete " : "- ")
                + (p.getVisibility() == View.VISIBLE ? "publish" : "-");
    }

    private static int star(Activity a) {
        // Gives the resource id the first inbox row's star background was created from.
        return shadowOf(row(a, R.id.list_view, 0).findViewById(R.id.img).getBackground()).getCreatedFromResId();
    }

    private static List<String> jobs(Activity a) {
        return rows(a, R.id.list_view_job, R.id.job_name);
    }

    private static List<String> names(Activity a) {
        return rows(a, R.id.list_view, R.id.name);
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    /** Swipes the first inbox row from right to left and returns the popup it shows, if any. */
    private static PopupWindow swipe(Activity a) {
        ListView l = (ListView) a.findViewById(R.id.list_view);
        Ui.waitFor(() -> l.getChildCount() > 0);
        // Touches at the middle height of the first row.
        float y = l.getChildAt(0).getHeight() / 2f;
        // Moves from near the right edge to the left edge; the last x repeats for the up event.
        int[] xs = {l.getWidth() - 5, l.getWidth() / 2, 10, 10};
        for (int i = 0; i < 4; i++) {
            // Event 0 is the down, event 3 the up and the two between are moves, stamped at times
            // 0 to 3.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            l.dispatchTouchEvent(MotionEvent.obtain(0, i, action, xs[i], y, 0));
        }
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Null when no popup was shown or the latest one is already closed.
        return p != null && p.isShowing() ? p : null;
    }

    /** Taps a row of the form, works its editor and hands the editor's result back to the form. */
    private static void edit(Activity form, int row, Consumer<Activity> work) throws Exception {
        tap(form, R.id.list_view, row);
        // Takes the intent the form started for a result when the row was tapped.
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        // Builds the editor named by that intent and runs it through setup().
        Activity e = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class),
                started.intent).setup().get();
        work.accept(e);
        // The editor must have finished, which is when its result is set.
        assertTrue(e.isFinishing());
        // Hands the editor's result code and data back to the form, as the system would.
        shadowOf(form).receiveResult(started.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
    }

    private static void type(Activity e, int id, String text) {
        Ui.type(e, id, text);
        // msg_empty is the control that ends the editor with the typed text; edit() checks that
        // the editor finishes.
        Ui.click(e, R.id.msg_empty);
    }

    private static void pick(Activity e, int i) {
        // Taps option i in the editor's list; a pick is expected to finish the editor.
        tap(e, R.id.list_view, i);
    }
}
