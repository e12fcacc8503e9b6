/*
 * Drives the job-seeker screens end to end under Robolectric, against an in-process server whose
 * tables (Db) the tests seed and then read back to check what the app sent. Tests log in through
 * Ui, click and type on real activities, and follow each screen the app starts with open(), which
 * rebuilds it from a parcelled intent and keeps its controller so that closed() can destroy it
 * later. back() hands a finished child's result to its parent. said(), confirm() and date() read
 * the latest toast or dialog, so each must follow the action that shows it. fresh() clears the
 * seeker's resumes, details and static application state before each test.
 */
package com.hz.eer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hz.eer.activity.HomeActivity;
import com.hz.eer.activity.SlidingMenu;
import com.hz.eer.activity.WebActivity;
import com.hz.eer.activity.message.MessageConterActivity;
import com.hz.eer.activity.recruitingparty.EditPositionInforamtionActivity;
import com.hz.eer.activity.recruitingparty.JobNatureActivity;
import com.hz.eer.activity.recruitingparty.NewRecruitmentActivity;
import com.hz.eer.activity.recruitingparty.PositionMonthlySalaryActivity;
import com.hz.eer.activity.recruitment.*;
import com.hz.eer.activity.user.AlbumActivity;
import com.hz.eer.application.EERApplication;
import com.hz.eer.view.PullToRefreshLayout;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.*;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;
import stub.server.Db;
import stub.server.EerServer;

import static com.hz.eer.utils.Constants.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RecruitmentSeekerTest {
    /**
     * Key/value pairs at even/odd indexes, split on single spaces, so no value may contain a
     * space; located() turns each pair into an "amap."-prefixed system property.
     */
    private static final String[] FIX = "latitude 30.27 longitude 120.15 adCode 330106 province 浙江省 city 杭州市".split(" ");
    /**
     * Reassigned in fresh() from the shared server, so every static helper reads and writes the
     * same tables the app talks to.
     */
    private static Db db;
    /** The screens open() started, to be destroyed as the system does after they finish. */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

    /** The location stand-in's fix: the app asks for it once, when it starts. */
    @BeforeClass
    public static void located() {
        // Steps over pairs; an odd-length FIX would throw ArrayIndexOutOfBoundsException on its
        // last key.
        for (int i = 0; i < FIX.length; i += 2) {
            System.setProperty("amap." + FIX[i], FIX[i + 1]);
        }
    }

    /**
     * Clears exactly the properties located() set, so later classes in the same JVM start without
     * the fix.
     */
    @AfterClass
    public static void unlocated() {
        for (int i = 0; i < FIX.length; i += 2) {
            System.clearProperty("amap." + FIX[i]);
        }
    }

    /** The seeker starts without resumes, as the process starts without picks. */
    @Before
    public void fresh() {
        // The server's Db outlives a test, so only what is removed here is reset: resumes and
        // details of user 2; other tables keep earlier rows.
        db = EerServer.shared().db();
        db.t("resumes").removeIf(r -> is(r, "userId", "2"));
        db.t("userDetails").removeIf(r -> is(r, "userId", "2"));
        // Static application fields persist across tests in one process, so they are reset here.
        EERApplication.applyList.clear();
        EERApplication.EBG_VALUE = 0;
        controllers.clear();
    }

    @Test
    public void homeListsCreatesPreviewsAndManagesResumes() {
        // Draft 901 with no parts and 902 with every part, so seeker(2) waits for exactly two
        // rows.
        seed(901, "草稿简历", 0, 0);
        seed(902, "完整简历", 0, 2);
        HomeActivity home = seeker(2);
        ListView list = lv(home, R.id.list_view);
        // The created resume becomes the third row and, by the later delete check, has id 903.
        Ui.click(home, R.id.create_resume_btn_two);
        open(NewResumeActivity.class);
        said("创建成功");
        Ui.waitFor(() -> rows(list).size() == 3);
        assertTrue(rows(list).get(2).startsWith("未命名简历 其它简历"));
        // With three resumes the create button only refuses.
        Ui.click(home, R.id.create_resume_btn_two);
        said("最多创建3份简历");
        // Row 1 is resume 902, so its preview URL carries resumeId=902.
        shadowOf(list).performItemClick(1);
        String preview = open(WebActivity.class).getIntent().getStringExtra("webUrl");
        assertEquals(RESUME_PREVIEW_WEB_URL + "?resumeId=902", preview);
        // The page served for that URL must show the seeded resume name and the seeded user name.
        assertTrue(Ui.page(preview), Ui.page(preview).contains(">完整简历<") && Ui.page(preview).contains(">李雷<"));

        // Row 0 is draft 901, which cannot be made default.
        tap(list, 0, R.id.set_default);
        said("草稿不能设为默认简历");
        tap(list, 1, R.id.set_default);
        confirm("确定设为默认简历吗？");
        said("设置成功");
        // After success the list reloads with the default resume first, so 902 moves to row 0.
        Ui.waitFor(() -> row(list, 0).startsWith("完整简历 默认简历"));
        tap(list, 0, R.id.set_default);
        said("已是默认简历");
        // Toggling row 0 (902) to confidential writes status "0" on the server.
        tap(list, 0, R.id.status);
        confirm("确定设为保密吗？");
        Ui.waitFor(() -> row(list, 0).contains("可投递 保密"));
        assertEquals("0", get("resumes", "resumeId", "902", "status"));
        // Row 1 is now draft 901, so refresh is refused.
        tap(list, 1, R.id.refresh);
        said("可投递的简历才可以刷新,请前去完善");
        tap(list, 0, R.id.refresh);
        said("刷新成功");
        // The row must show the lastTime the server stored on refresh.
        assertTrue(rows(list).get(0).contains(get("resumes", "resumeId", "902", "lastTime")));
        // Row 2 is the created resume 903.
        tap(list, 2, R.id.delete);
        confirm("确定删除简历吗？");
        Ui.waitFor(() -> rows(list).size() == 2);
        assertEquals(null, db.find("resumes", "resumeId", "903"));
        // Removing 901 behind the app's back makes deleting the still-shown row 1 fail, and the
        // list keeps two rows.
        db.t("resumes").removeIf(r -> is(r, "resumeId", "901"));
        tap(list, 1, R.id.delete);
        confirm("确定删除简历吗？");
        said("设置失败");
        assertEquals(2, rows(list).size());
    }

    @Test
    public void editorRenamesAndSavesPersonalInfoWithPhoto() throws Exception {
        seed(901, "旧简历", 0, 0);
        // One seeded resume, so the created one is the second row and gets id 902.
        HomeActivity home = seeker(1);
        ListView list = lv(home, R.id.list_view);
        Ui.click(home, R.id.create_resume_btn_two);
        NewResumeActivity editor = open(NewResumeActivity.class);
        said("创建成功");
        Ui.waitFor(() -> rows(list).size() == 2);
        // The rename goes through the shared edit screen; the home list row follows the server's
        // new name.
        Ui.click(editor, R.id.resume_name);
        edit(editor, "Java简历");
        Ui.waitFor(() -> row(list, 1).startsWith("Java简历"));
        assertTrue(rows(list).get(0).startsWith("旧简历"));
        assertEquals("Java简历", get("resumes", "resumeId", "902", "resumeName"));

        pick(editor, R.id.list_view, 0);
        PersonalInformationActivity info = open(PersonalInformationActivity.class);
        // Each save is refused for the next missing field, in this fixed order, so the steps below
        // must keep it.
        refused(info, "姓名不能为空");
        Ui.type(info, R.id.user_name, "李雷");
        refused(info, "出生日期不能为空");
        pick(info, R.id.list_view, 0);
        // DatePicker months are zero-based: (1990, 4, 6) is stored as 1990-5-6.
        date(1990, 4, 6);
        refused(info, "参加工作时间不能为空");
        pick(info, R.id.list_view, 1);
        date(2012, 6, 1);
        // Row 3 takes the province, which does not satisfy the current-city rule; row 2 does.
        city(info, 3, "浙江省");
        refused(info, "现居住城市不能为空");
        city(info, 2, "宁波市");
        refused(info, "身份证号码不能为空");
        pick(info, R.id.list_view, 4);
        edit(info, "330106199005060011");
        refused(info, "手机号码不能为空");
        pick(info, R.id.list_view_two, 0);
        edit(info, "13912345678");
        pick(info, R.id.list_view_two, 1);
        edit(info, "10001");

        Ui.click(info, R.id.user_photo);
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        File image = new File(info.getCacheDir(), "me.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra(USER_PHOTO, image.getPath()));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("file://" + image.getPath(), crop.getDataString());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        said("上传成功");
        String photo = get("users", "userId", "2", "userImgPath");
        // The upload lands in the server's files under "user/" plus the userImgPath saved on the
        // user.
        assertTrue(db.files.containsKey("user/" + photo));

        Ui.click(info, R.id.save_btn);
        said("保存成功");
        // A successful save moves on to job intention, passing resumeId as a Long.
        assertEquals(902L, open(JobIntentionActivity.class).getIntent().getSerializableExtra("resumeId"));
        back(editor, info);
        assertEquals("个人信息 完整", rows(lv(editor, R.id.list_view)).get(0));
        // Fields are joined by single spaces in the order requested.
        assertEquals("李雷 1990-5-6 2012-7-1 宁波市 浙江省 13912345678 10001 " + photo, get("userDetails", "userId", "2",
                "userName", "dateOfBirth", "workingTime", "areaName", "accountAddress", "phoneNumber", "qq", "imagesName"));

        pick(editor, R.id.list_view, 0);
        info = open(PersonalInformationActivity.class);
        pick(info, R.id.list_view, 0);
        // Reopening shows the changed date: (1991, 1, 3) becomes 1991-2-3.
        date(1991, 1, 3);
        assertEquals("出生日期 1991-2-3", rows(lv(info, R.id.list_view)).get(0));
    }

    @Test
    public void personalInfoHighlightsTheChosenSex() {
        Ui.click(seeker(0), R.id.create_resume_btn_two);
        NewResumeActivity editor = open(NewResumeActivity.class);
        said("创建成功");
        pick(editor, R.id.list_view, 0);
        PersonalInformationActivity info = open(PersonalInformationActivity.class);
        Ui.click(info, R.id.text1);
        // Each tap fills only the chosen tab.
        assertEquals("男", highlighted(info));
        Ui.click(info, R.id.text2);
        assertEquals("女", highlighted(info));
    }

    @Test
    public void editorCompletesTheOtherPartsUntilDeliverable() {
        // Personal details belong to the user, not to a resume, so 901's filled details make 902's
        // first part complete too.
        seed(901, "旧简历", 0, 1);
        seed(902, "新简历", 0, 0);
        ListView list = lv(seeker(2), R.id.list_view);
        // Row 1 is resume 902.
        tap(list, 1, R.id.edit);
        NewResumeActivity editor = open(NewResumeActivity.class);
        ListView parts = lv(editor, R.id.list_view);
        Ui.waitFor(() -> rows(parts).get(0).equals("个人信息 完整"));

        pick(editor, R.id.list_view, 1);
        JobIntentionActivity intention = open(JobIntentionActivity.class);
        Ui.type(intention, R.id.jobCategory, "Java工程师");
        pick(intention, R.id.list_view, 0);
        JobNatureActivity nature = open(JobNatureActivity.class);
        ((CheckBox) nature.findViewById(R.id.quanzhi_check_box)).setChecked(true);
        ((CheckBox) nature.findViewById(R.id.shixi_check_box)).setChecked(true);
        Ui.click(nature, R.id.msg_empty);
        back(intention, nature);
        city(intention, 1, "杭州市");
        refused(intention, "期望薪金不能为空");
        pick(intention, R.id.list_view, 2);
        salary(intention, "5000-6000元/月");
        assertEquals("[工作性质 全职,实习, 工作地点 杭州市, 期望薪金(税前) 5000-6000元/月]", rows(lv(intention, R.id.list_view)).toString());
        Ui.click(intention, R.id.save_btn);
        said("保存成功");
        // Saving job intention opens the degree screen; picking position 5 saves
        // educationalBackground "6".
        pick(open(DegreeActivity.class), R.id.list_view, 5);
        said("保存成功");
        assertEquals("Java工程师 1,3 杭州市 5000-6000元/月", get("careerObjectives", "resumeId", "902", "jobCategory", "workNature", "workAddress", "payroll"));
        assertEquals("6", get("educations", "resumeId", "902", "educationalBackground"));

        // With no experience yet, the work-experience entry opens the single editor; once one
        // exists, it opens the list.
        pick(editor, R.id.list_view, 3);
        experience(editor, "甲公司");
        assertEquals("[个人信息 完整, 求职意向 完整, 教育背景 完整, 工作经验 完整]", rows(parts).toString());
        pick(editor, R.id.list_view, 3);
        WorkExperienceListActivity exps = open(WorkExperienceListActivity.class);
        Ui.click(exps, R.id.add_exp);
        experience(exps, "乙公司");
        // Row 0 is the first experience; renaming it leaves the order unchanged.
        pick(exps, R.id.w_list_view, 0);
        WorkExperienceActivity one = open(WorkExperienceActivity.class);
        Ui.type(one, R.id.p_name, "丙公司");
        Ui.click(one, R.id.save_btn);
        said("保存成功");
        back(exps, one);
        assertEquals("[2012-7-1~2015-7-1 丙公司 写代码, 2012-7-1~2015-7-1 乙公司 写代码]", rows(lv(exps, R.id.w_list_view)).toString());
        titleBack(exps);
        pick(editor, R.id.list_view, 3);
        // Swiping row 1 shows a popup whose button deletes that experience on the server.
        swipe(lv(open(WorkExperienceListActivity.class), R.id.w_list_view), 1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.id_item_btn).performClick();
        said("删除成功");
        pick(editor, R.id.list_view, 3);
        assertEquals("[2012-7-1~2015-7-1 丙公司 写代码]", rows(lv(open(WorkExperienceListActivity.class), R.id.w_list_view)).toString());
        assertEquals("丙公司", get("experiences", "resumeId", "902", "corporateName"));

        // A volume key must not close the editor.
        Ui.key(editor, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertFalse(editor.isFinishing());
        titleBack(editor);
        // Back reloads home: 902 now has every part and is deliverable, while 901 has only
        // personal details and stays a draft.
        Ui.waitFor(() -> row(list, 1).contains("可投递"));
        assertTrue(rows(list).get(0).contains("草稿"));
    }

    @Test
    public void jobSearchFromLocatedCityPagesOpensAndApplies() {
        // Jobs 101 to 111 in Hangzhou, plus one elsewhere.
        jobs(11);
        seed(901, "草稿简历", 0, 0);
        seed(902, "完整简历", 0, 2);
        HomeActivity home = seeker(2);
        Ui.click(home, R.id.text1);
        Ui.type(home, R.id.search_text, "工程师");
        Ui.click(home, R.id.work_address);
        NewWorkAddressActivity city = open(NewWorkAddressActivity.class);
        // The address screen shows the city from the location properties.
        assertEquals("杭州市", Ui.text(city, R.id.cityName));
        Ui.click(city, R.id.location_layout);
        NewWorkActivity work = open(NewWorkActivity.class);
        ListView jobs = lv(work, R.id.a_search_hostiry_view);
        found(work, 10);
        // Rows come newest id first, so row 0 is job 111.
        assertTrue(rows(jobs).get(0).startsWith("Android工程师11 9000 公司11 杭州市"));
        // Offline, the pull-up page fails with load_fail; the saved network is then restored.
        NetworkInfo net = offline(work);
        pullUp(work);
        assertEquals(work.getString(R.string.load_fail), Ui.text(work, R.id.loadstate_tv));
        shadowOf(work.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(net);
        PullToRefreshLayout pull = (PullToRefreshLayout) work.findViewById(R.id.refresh_view_layout);
        work.onLoadMore(pull);
        // The title count is 12 after the next page and back to 10 after a refresh.
        found(work, 12);
        work.onRefresh(pull);
        found(work, 10);
        shadowOf(jobs).performItemClick(1);
        // Row 1 is job 110.
        assertEquals(RESUME_JOB_DETAIL_WEB_URL + "?recruitmentId=110", open(WebActivity.class).getIntent().getStringExtra("webUrl"));

        // Rows 0 and 2 are jobs 111 and 109.
        tap(jobs, 0, R.id.check_box);
        tap(jobs, 2, R.id.check_box);
        Ui.waitFor(() -> Ui.text(work, R.id.apply_number).equals("2"));
        Ui.click(work, R.id.apply_layout);
        ListView resumes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals("[草稿简历 草稿, 完整简历 可投递]", rows(resumes).toString());
        // The draft is refused; the complete resume sends both ticks, giving 109/902 and 111/902.
        shadowOf(resumes).performItemClick(0);
        said("请完善简历之后在投递");
        shadowOf(resumes).performItemClick(1);
        said("申请成功");
        assertEquals("[109/902, 111/902]", applied());
        // After the reload, applied rows lose their checkbox while row 1 (110) keeps it.
        Ui.waitFor(() -> !rows(jobs).isEmpty() && !jobs.getChildAt(0).findViewById(R.id.check_box).isClickable());
        assertTrue(jobs.getChildAt(1).findViewById(R.id.check_box).isClickable());
    }

    @Test
    public void applySendsOnlyThisListsTicksAtMostFive() {
        jobs(6);
        seed(901, "草稿简历", 0, 0);
        seed(902, "默认简历", 1, 2);
        HomeActivity home = seeker(2);
        Ui.click(home, R.id.text1);
        Ui.type(home, R.id.search_text, "Android");
        Ui.click(home, R.id.search_btn);
        NewWorkActivity work = open(NewWorkActivity.class);
        found(work, 6);
        for (int i = 0; i < 6; i++) {
            tap(lv(work, R.id.a_search_hostiry_view), i, R.id.check_box);
        }
        // Six ticks exceed the limit of five.
        Ui.click(work, R.id.apply_layout);
        said("最多只可选择5项");
        titleBack(work);
        // Once the screen closes, nothing is registered for the apply-count broadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.updateApplyNumber.state")).isEmpty());
        Ui.click(home, R.id.search_btn);
        work = open(NewWorkActivity.class);
        found(work, 6);
        // The new screen starts with no ticks; row 5 is job 101.
        tap(lv(work, R.id.a_search_hostiry_view), 5, R.id.check_box);
        // No resume list is shown here: with default resume 902 the apply goes straight out.
        Ui.click(work, R.id.apply_layout);
        said("申请成功");
        assertEquals("[101/902]", applied());
    }

    @Test
    public void offlineANewResumesEditorOpensNothingUntilItsResumeExists() {
        HomeActivity home = seeker(0);
        offline(home);
        // Creation fails offline, so the editor has no resume id and its entries must start
        // nothing.
        Ui.click(home, R.id.create_resume_btn_two);
        NewResumeActivity editor = open(NewResumeActivity.class);
        said(home.getString(R.string.network_anomaly));
        pick(editor, R.id.list_view, 0);
        Ui.click(editor, R.id.resume_name);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void homeButtonOpensTheMenuOnAHomeTheSystemRecreated() {
        seeker(0);
        // A recreated home must still scroll the menu fully open (scrollX 0) from its home button.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().recreate().get();
        Ui.click(home, R.id.menu_home);
        assertEquals(0, ((SlidingMenu) home.findViewById(R.id.id_menu)).getScrollX());
    }

    @Test
    public void staffSeekFromTheMenuEntry() {
        // The staff user (userId 1) gets one resume, so the seek screen starts with one row.
        db.t("resumes").add(o("{resumeId:903,userId:1,resumeName:'员工简历',status:1,isDefault:0}"));
        NewRecruitmentActivity seek = Ui.open(Ui.login(Ui.STAFF, "123456"), R.id.menu_qiuzhi, NewRecruitmentActivity.class);
        ListView list = lv(seek, R.id.list_view);
        Ui.waitFor(() -> rows(list).size() == 1);
        Ui.click(seek, R.id.create_resume_btn_two);
        NewResumeActivity editor = open(NewResumeActivity.class);
        said("创建成功");
        Ui.waitFor(() -> rows(list).size() == 2);
        Ui.click(editor, R.id.resume_name);
        edit(editor, "员工新简历");
        Ui.waitFor(() -> row(list, 1).startsWith("员工新简历"));
        assertTrue(rows(list).get(0).startsWith("员工简历"));
        Ui.type(seek, R.id.search_text, "销售");
        Ui.click(seek, R.id.work_address);
        NewWorkAddressActivity city = open(NewWorkAddressActivity.class);
        Ui.waitFor(() -> rows(lv(city, R.id.e_my_city_list)).size() == 3);
        shadowOf(lv(city, R.id.e_my_city_list)).performItemClick(0);
        NewWorkActivity work = open(NewWorkActivity.class);
        found(work, 1);
        assertTrue(rows(lv(work, R.id.a_search_hostiry_view)).get(0).startsWith("销售代表"));
        // The job screen receives both of the staff user's resumes as an extra.
        assertEquals(2, ((List<?>) work.getIntent().getSerializableExtra("resumes")).size());
        // The chosen city is written back to the seek screen.
        assertEquals("杭州市", Ui.text(seek, R.id.right_content));
    }

    @Test
    public void feedbackAndInvitationLists() {
        HomeActivity home = seeker(0);
        Ui.click(home, R.id.text1);
        // Types 9 and 10 reach the feedback and invitation lists; type 4 reaches neither, so each
        // list has one row.
        push("{jpushMsgId:'51',title:'简历已查看',type:9,dataId:7}");
        push("{jpushMsgId:'52',title:'面试邀请',type:10,dataId:8}");
        push("{jpushMsgId:'53',title:'系统消息',type:4,dataId:9}");
        String[][] lists = {{"投递反馈", "简历已查看", "7"}, {"职位邀请", "面试邀请", "8"}};
        int[] entries = {R.id.toudi, R.id.yaoqing};
        for (int i = 0; i < 2; i++) {
            Ui.click(home, entries[i]);
            MessageConterActivity msgs = open(MessageConterActivity.class);
            ListView l = lv(msgs, R.id.msg_conter_list_view);
            assertEquals(lists[i][0], Ui.text(msgs, R.id.msg_title));
            assertEquals(1, rows(l).size());
            assertTrue(rows(l).get(0).startsWith(lists[i][1]));
            shadowOf(l).performItemClick(0);
            Intent web = open(WebActivity.class).getIntent();
            // Both URL and title are compared in one string, so a failure shows both.
            assertEquals(RESUME_INVITE_DETAIL_WEB_URL + "?inviteId=" + lists[i][2] + " " + lists[i][0],
                    web.getStringExtra("webUrl") + " " + web.getStringExtra("webTitle"));
        }
    }

    // ---- driving the screens

    private static HomeActivity seeker(int resumes) {
        // Waits for exactly `resumes` rows and the matching panel (the list panel when there are
        // resumes, otherwise the empty one), then switches tabs with text2.
        HomeActivity home = Ui.login(Ui.SEEKER, "123456");
        Ui.waitFor(() -> rows(lv(home, R.id.list_view)).size() == resumes
                && home.findViewById(resumes > 0 ? R.id.layout_two_sub_list : R.id.layout_two_sub).getVisibility() == View.VISIBLE);
        Ui.click(home, R.id.text2);
        return home;
    }

    /** Opens the screen the app started, its extras passed through a Parcel as between real screens. */
    private static <T extends Activity> T open(Class<T> type) {
        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda store the intent; each poll takes the next started
        // activity off the queue.
        Ui.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // Writing to a Parcel and reading from position 0 rebuilds the intent, so its extras must
        // survive parcelling as between real screens.
        Parcel p = Parcel.obtain();
        started[0].writeToParcel(p, 0);
        p.setDataPosition(0);
        ActivityController<T> c = Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(p)).setup();
        // Kept so that closed() can drive this screen's later lifecycle.
        controllers.put(c.get(), c);
        return c.get();
    }

    /** The screen finished; the system destroys it. */
    private static void closed(Activity a) {
        assertTrue(a.isFinishing());
        // Only screens opened through open() are in the map; any other screen would give a
        // NullPointerException here.
        controllers.get(a).pause().stop().destroy();
    }

    private static void titleBack(Activity a) {
        Ui.click(a, R.id.title_back_layout);
        closed(a);
    }

    /** Switches the network off and returns what was on. */
    private static NetworkInfo offline(Activity a) {
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        NetworkInfo on = cm.getActiveNetworkInfo();
        // A null active network is what the app reads as offline; the old one is returned so a
        // test can restore it.
        shadowOf(cm).setActiveNetworkInfo(null);
        return on;
    }

    private static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // The child must have finished; its result code and intent go to the parent as the reply
        // to the intent that started the child.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void edit(Activity parent, String value) {
        EditPositionInforamtionActivity e = open(EditPositionInforamtionActivity.class);
        Ui.type(e, R.id.value, value);
        // msg_empty is the edit screen's confirm.
        Ui.click(e, R.id.msg_empty);
        back(parent, e);
    }

    private static void city(Activity parent, int row, String name) {
        pick(parent, R.id.list_view, row);
        NewWorkAddressActivity c = open(NewWorkAddressActivity.class);
        ListView l = lv(c, R.id.e_my_city_list);
        // The city list loads asynchronously, so it waits for the name before clicking its index.
        Ui.waitFor(() -> rows(l).contains(name));
        shadowOf(l).performItemClick(rows(l).indexOf(name));
        back(parent, c);
    }

    private static void salary(Activity parent, String label) {
        PositionMonthlySalaryActivity s = open(PositionMonthlySalaryActivity.class);
        // indexOf gives -1 for a missing label.
        shadowOf(lv(s, R.id.list_view)).performItemClick(rows(lv(s, R.id.list_view)).indexOf(label));
        back(parent, s);
    }

    private static void experience(Activity parent, String company) {
        WorkExperienceActivity e = open(WorkExperienceActivity.class);
        // A touch on the title bar while no view is focused.
        e.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, e.getWindow().getDecorView().getWidth() - 1, 1, 0));
        Ui.type(e, R.id.p_name, company);
        Ui.type(e, R.id.role_name, "程序员");
        Ui.click(e, R.id.start_time);
        // Months zero-based: this is 2012-7-1 to 2015-7-1, the span the list rows show.
        date(2012, 6, 1);
        Ui.click(e, R.id.end_time);
        date(2015, 6, 1);
        Ui.click(e, R.id.job_salary);
        salary(e, "8000以上");
        Ui.click(e, R.id.work_desc);
        WorkDescActivity desc = open(WorkDescActivity.class);
        Ui.type(desc, R.id.content, "写代码");
        Ui.click(desc, R.id.msg_empty);
        back(e, desc);
        Ui.click(e, R.id.save_btn);
        said("保存成功");
        back(parent, e);
    }

    private static void date(int year, int month, int day) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((DatePicker) d.findViewById(R.id.start_time)).updateDate(year, month, day);
        d.findViewById(R.id.success).performClick();
    }

    private static void confirm(String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(R.id.message)).getText().toString());
        d.findViewById(R.id.positiveButton).performClick();
    }

    private static void refused(Activity a, String message) {
        Ui.click(a, R.id.save_btn);
        said(message);
    }

    private static void said(String toast) {
        // Resetting after a match makes the next said() wait for a new toast, even one with the
        // same text.
        Ui.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    private static void found(Activity work, int jobs) {
        Ui.waitFor(() -> Ui.text(work, R.id.title_title).equals("找到" + jobs + "个职位"));
    }

    private static void pick(Activity a, int listId, int position) {
        // Lays the rows out first, so the clicked child exists.
        rows(lv(a, listId));
        shadowOf(lv(a, listId)).performItemClick(position);
    }

    private static void tap(ListView list, int row, int viewId) {
        rows(list);
        // Child indexes start after headers, and only children already laid out can be reached.
        list.getChildAt(list.getHeaderViewsCount() + row).findViewById(viewId).performClick();
    }

    /** Pulls the job list, scrolled to its end, up: the next page. */
    private static void pullUp(Activity work) {
        ListView jobs = lv(work, R.id.a_search_hostiry_view);
        // The drag only counts once the last row is visible.
        jobs.setSelection(jobs.getCount() - 1);
        Ui.waitFor(() -> jobs.getLastVisiblePosition() == jobs.getCount() - 1);
        View p = work.findViewById(R.id.refresh_view_layout);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // DOWN at y=400, then MOVE and UP at y=0: a 400-pixel upward drag on the refresh
            // layout.
            p.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], 10, i == 0 ? 400 : 0, 0));
        }
    }

    /** Swipes the row from right to left, which shows its delete button. */
    private static void swipe(ListView list, int row) {
        rows(list);
        View v = list.getChildAt(row);
        // Starts at the row's right edge and vertical middle, then moves 20 pixels left per step
        // (x, x-20, x-40) with no UP, so the popup stays. Unlike tap(), header rows are not
        // skipped.
        int x = v.getWidth() - 1, y = v.getTop() + v.getHeight() / 2;
        for (int i = 0; i < 3; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x - 20 * i, y, 0));
        }
    }

    /** The sex tab with the blue fill. */
    private static String highlighted(Activity a) {
        String on = "";
        for (int id : new int[] {R.id.text1, R.id.text2}) {
            TextView tab = (TextView) a.findViewById(id);
            // Appends each tab whose fill matches; "" when none does, both texts when both do. The
            // background must be a GradientDrawable.
            if (((GradientDrawable) tab.getBackground()).getColor().getDefaultColor() == 0xFF9ED0F5) on += tab.getText();
        }
        return on;
    }

    private static ListView lv(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /** Row i's texts; "" while the list is shorter, as while it reloads. */
    private static String row(ListView list, int i) {
        List<String> r = rows(list);
        return i < r.size() ? r.get(i) : "";
    }

    private static List<String> rows(ListView list) {
        shadowOf(list).populateItems();
        List<String> out = new ArrayList<String>();
        // Stops at the child count, so rows not laid out are not listed; headers and footers are
        // skipped.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount() && i < list.getChildCount(); i++) {
            out.add(texts(list.getChildAt(i)));
        }
        return out;
    }

    private static String texts(View v) {
        // Depth-first texts joined by single spaces, empty ones skipped: children "A", "", "B"
        // give "A B".
        String s = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            s += s.isEmpty() || t.isEmpty() ? t : " " + t;
        }
        return s;
    }

    private static void push(String json) {
        // The broadcast carries the push action, category and package, with the JSON as the
        // message extra.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory("com.hz.eer").setPackage("com.hz.eer").putExtra(JPushInterface.EXTRA_MESSAGE, json));
        Ui.waitFor(() -> true);
    }

    // ---- the server's tables

    /** A resume of the seeker; parts 1: personal information filled in, 2: every part. */
    private static void seed(int id, String name, int isDefault, int parts) {
        db.t("resumes").add(o("{resumeId:" + id + ",userId:2,resumeName:'" + name + "',status:1,isDefault:" + isDefault + ",lastTime:'2024-03-01'}"));
        // Details are per user, so only the first resume seeded with parts creates them, using its
        // own id as userDetailsId.
        if (parts > 0 && db.find("userDetails", "userId", "2") == null) {
            db.t("userDetails").add(o("{userDetailsId:" + id + ",userId:2,userName:'李雷',sex:1}"));
        }
        // Part 2 adds an empty row keyed by the resume id to each of the three part tables.
        for (String t : parts > 1 ? new String[]{"careerObjectives", "educations", "experiences"} : new String[0]) {
            db.t(t).add(o("{resumeId:" + id + "}"));
        }
    }

    /** Open Android jobs 101.. in Hangzhou, and an engineer's job in Nanjing. */
    private static void jobs(int n) {
        for (int i = 1; i <= n; i++) {
            // Ids run 101 to 100+n, with position and company suffixed by i; row 120 is in another
            // area code.
            db.t("recruitments").add(o("{recruitmentId:" + (100 + i) + ",enterpriseName:'公司" + i + "',areaNames:'杭州市',areaCode:'330100000000',"
                    + "position:'Android工程师" + i + "',payroll:'9000',status:1}"));
        }
        db.t("recruitments").add(o("{recruitmentId:120,areaNames:'南京市',areaCode:'320100000000',position:'C工程师',status:1}"));
    }

    private static String applied() {
        List<String> l = new ArrayList<String>();
        // Entries are "recruitmentId/resumeId" for user 2, sorted as strings.
        db.t("applications").stream().filter(a -> is(a, "userId", "2")).forEach(a -> l.add(a.get("recruitmentId") + "/" + a.get("resumeId")));
        l.sort(null);
        return l.toString();
    }

    /** The fields of the row whose field f is v. */
    private static String get(String table, String f, String v, String... fields) {
        StringJoiner j = new StringJoiner(" ");
        for (String k : fields) {
            // Throws NullPointerException if no row matches or a field is missing.
            j.add(db.find(table, f, v).get(k).getAsString());
        }
        return j.toString();
    }

    private static boolean is(JsonObject r, String f, String v) {
        // Compares as strings, so a numeric 2 matches "2".
        return r.has(f) && v.equals(r.get(f).getAsString());
    }

    private static JsonObject o(String json) {
        // Gson's lenient parser accepts unquoted keys and single-quoted strings.
        return JsonParser.parseString(json).getAsJsonObject();
    }
}
