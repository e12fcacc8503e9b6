/*
 * Builds the home function menu for a staff user. initDatas shows the system name and avatar,
 * hides each entry the user has no right for, and shows unread counts. initListener wires every
 * entry to onClick, which opens the matching screen or toggles the sliding menu. Two broadcast
 * receivers registered in initDatas refresh the avatar and the counts, and onDestroy unregisters
 * them, so initDatas must run before onDestroy. menuOpen mirrors the sliding menu's state through
 * its callbacks.
 */
package com.hz.eer.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.SlidingMenu;
import com.hz.eer.activity.SlidingMenu.OnMenuOpenCloseListener;
import com.hz.eer.activity.WebActivity;
import com.hz.eer.activity.culture.CultureActivity;
import com.hz.eer.activity.customermanager.CustomerActivity;
import com.hz.eer.activity.foodrecipes.FoodRecipesActivity;
import com.hz.eer.activity.message.MessageTypeActivity;
import com.hz.eer.activity.notice.NoticeActivity;
import com.hz.eer.activity.product.ProductActivity;
import com.hz.eer.activity.questionsurvey.QuestionSurveyActivity;
import com.hz.eer.activity.recruitingparty.NewRecruitingPartyActivity;
import com.hz.eer.activity.recruitingparty.NewRecruitmentActivity;
import com.hz.eer.activity.rulesregulations.RulesLayoutActivity;
import com.hz.eer.activity.suggestions.SuggestionsActivity;
import com.hz.eer.application.EERApplication;
import com.hz.eer.fragment.base.BaseFragment;
import com.hz.eer.manager.MessageManager;
import com.hz.eer.manager.UserManager;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.MenuType;
import com.hz.eer.utils.UniversalLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 员工首页功能菜单，按用户权限显示各功能入口
 */
@SuppressLint("ValidFragment")
public class MenuFrament extends BaseFragment implements OnClickListener, OnMenuOpenCloseListener {

    /**
     * Only the one-argument constructor sets this; with the empty constructor it stays null and
     * initListener registers no open/close callback.
     */
    private SlidingMenu mMenu;
    /**
     * Tells a tap on menu_home whether to close or open the menu; only the three SlidingMenu
     * callbacks update it.
     */
    private boolean menuOpen = false;
    private View rootView;
    private LinearLayout menuHome;
    private ImageView userIconView;
    private TextView titleView;

    /**
     * These are the entry views that get this fragment as their click listener, and each has a
     * matching case in onClick. A new entry therefore needs adding here, in initDatas and in
     * onClick.
     */
    private static final int[] ITEM_IDS = {R.id.customer_manager, R.id.culture, R.id.notice, R.id.food_recipes,
            R.id.product_show, R.id.rules_regulations, R.id.complaints_suggestions, R.id.relaxed_moment,
            R.id.message_center, R.id.question_survey, R.id.menu_qiuzhi, R.id.zhaopin};

    /**
     * The framework uses this public empty constructor to recreate the fragment; it leaves mMenu
     * null.
     */
    public MenuFrament() {
    }

    /**
     * Keeps the sliding menu so this fragment can open and close it; SuppressLint ValidFragment
     * silences the warning about a non-default constructor.
     */
    public MenuFrament(SlidingMenu sm) {
        this.mMenu = sm;
    }

    @Override
    public int initContentView() {
        // The menu_home layout must contain every id in ITEM_IDS plus the two badge frames read by
        // showMsgCount.
        return R.layout.menu_home;
    }

    @Override
    public void initViews(View rootView) {
        // Kept as fields because initDatas, initListener, showItem, showMsgCount and the receivers
        // all look up views through them.
        this.rootView = rootView;
        menuHome = (LinearLayout) rootView.findViewById(R.id.menu_home);
        userIconView = (ImageView) rootView.findViewById(R.id.menu_home_user_icon);
        titleView = (TextView) rootView.findViewById(R.id.title_title);
    }

    @Override
    public void initDatas() {
        // The title shows the system name of the cached user.
        titleView.setText(UserManager.getUserCache(getActivity()).getSysName());
        showUserPhoto(UserManager.getUserCache(getActivity()).getUserImgPath());

        showItem(R.id.customer_manager, hasRight(MenuType.CUSTOMER_MANAGER));
        showItem(R.id.culture, hasRight(MenuType.CULTURE));
        showItem(R.id.notice, hasRight(MenuType.NOTICE));
        showItem(R.id.food_recipes, hasRight(MenuType.RESTAURANT_MENU));
        showItem(R.id.product_show, hasRight(MenuType.PRODUCT_SHOW));
        showItem(R.id.rules_regulations, hasRight(MenuType.RULES));
        showItem(R.id.complaints_suggestions, hasRight(MenuType.COMPLAINT_SUGGESTION));
        showItem(R.id.relaxed_moment, hasRight(MenuType.RELAXED_MOMENT));
        showItem(R.id.message_center, hasRight(MenuType.MESSAGE_CENTER));
        showItem(R.id.question_survey, hasRight(MenuType.QUESTION_SURVER));
        showItem(R.id.menu_qiuzhi, hasRight(MenuType.RECRUITMENT));
        // The recruiting-party entry stays visible if the user has any one of the rights
        // FABUZHAOPIN, SHOUJIANXIANG or SHOUCANGXIANG.
        showItem(R.id.zhaopin, hasRight(MenuType.FABUZHAOPIN) || hasRight(MenuType.SHOUJIANXIANG)
                || hasRight(MenuType.SHOUCANGXIANG));

        // Listens for profile broadcasts so the avatar can refresh; onDestroy unregisters it.
        getActivity().registerReceiver(imgIntentReceiver, new IntentFilter("com.userInfo.state"));

        // Badges are drawn once now and again on every notice, message or message-number
        // broadcast.
        showMsgCount();
        IntentFilter msgFilter = new IntentFilter("com.notice.state");
        msgFilter.addAction("com.message.state");
        msgFilter.addAction("com.messagenumber.state");
        getActivity().registerReceiver(msgCountReceiver, msgFilter);
    }

    /**
     * 通知公告、消息中心的未读数，取自本地保存的消息
     */
    private void showMsgCount() {
        // A fresh MessageManager is built on every refresh, and countUnread is called on it before
        // the notice badge reads getUnreadCount(0).
        MessageManager msgManager = new MessageManager(getActivity());
        msgManager.countUnread();
        EERUtils.showNumber(rootView.findViewById(R.id.noticeFrameLayout), msgManager.getUnreadCount(0));
        // The message center badge sums three counters held on EERApplication; e.g. sysMsgCount 2,
        // wagesMsgCount 1 and zhaopinMsgCount 0 show 3.
        EERUtils.showNumber(rootView.findViewById(R.id.messageFrameLayout),
                EERApplication.sysMsgCount + EERApplication.wagesMsgCount + EERApplication.zhaopinMsgCount);
    }

    /**
     * 消息收到、已读、清空后更新未读数
     */
    private BroadcastReceiver msgCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each of the three registered actions triggers the same full recount.
            showMsgCount();
        }
    };

    @Override
    public void initListener() {
        // This fragment receives open/close callbacks only when a SlidingMenu was passed in.
        if (mMenu != null) {
            mMenu.setMenuOpenCloseListener(this);
        }
        menuHome.setOnClickListener(this);
        for (int id : ITEM_IDS) {
            // Every id in ITEM_IDS must exist in the layout, because findViewById returns null for
            // a missing id.
            rootView.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * 角色类型小于3的用户拥有全部权限，其他用户看是否有该菜单权限
     */
    private boolean hasRight(int menuType) {
        // The || short-circuits: e.g. roleType 2 passes with no lookup, while roleType 3 passes
        // only if EERUtils.isAuthority accepts the string form of menuType.
        return UserManager.getUserCache(getActivity()).getRoleType() < 3
                || EERUtils.isAuthority(String.valueOf(menuType), getActivity());
    }

    private void showItem(int id, boolean show) {
        // GONE rather than INVISIBLE, so hidden entries take no room and the remaining entries
        // close up.
        rootView.findViewById(id).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Cases that return early never reach the shared startActivity; any case that breaks sets
        // target first.
        Class<?> target = null;
        switch (v.getId()) {
        case R.id.menu_home:
            // Depends on menuOpen being kept current by the SlidingMenu callbacks, and mMenu must
            // be non-null here.
            if (menuOpen) {
                mMenu.closeMenu();
            } else {
                mMenu.openMenu();
            }
            return;
        // Opens the shared web screen with a fixed URL and title instead of its own activity, so
        // it returns before the common launch.
        case R.id.relaxed_moment:
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("webUrl", Constants.RELAXED_MOMENT_WEB_URL);
            intent.putExtra("webTitle", getResources().getString(R.string.eer_relaxed_moment_title));
            startActivity(intent);
            return;
        case R.id.customer_manager:
            target = CustomerActivity.class;
            break;
        case R.id.culture:
            target = CultureActivity.class;
            break;
        case R.id.notice:
            target = NoticeActivity.class;
            break;
        case R.id.food_recipes:
            target = FoodRecipesActivity.class;
            break;
        case R.id.product_show:
            target = ProductActivity.class;
            break;
        case R.id.rules_regulations:
            target = RulesLayoutActivity.class;
            break;
        case R.id.complaints_suggestions:
            target = SuggestionsActivity.class;
            break;
        case R.id.message_center:
            target = MessageTypeActivity.class;
            break;
        case R.id.question_survey:
            target = QuestionSurveyActivity.class;
            break;
        case R.id.menu_qiuzhi:
            target = NewRecruitmentActivity.class;
            break;
        case R.id.zhaopin:
            target = NewRecruitingPartyActivity.class;
            break;
        // Any id outside the listed cases opens nothing.
        default:
            return;
        }
        // Shared launch for every case that set target.
        startActivity(new Intent(getActivity(), target));
    }

    @Override
    public void menuOpenClose(boolean closed) {
        // closed true means the menu is closed, so menuOpen becomes false, and the reverse.
        menuOpen = !closed;
    }

    @Override
    public void menuSlidingOpen() {
        // The sliding callbacks set the state directly, with no argument to read.
        menuOpen = true;
    }

    @Override
    public void menuSlidingClose() {
        menuOpen = false;
    }

    @Override
    public void onDestroy() {
        // Both receivers are registered in initDatas, and unregistering a receiver that was never
        // registered throws IllegalArgumentException, so initDatas must have run.
        getActivity().unregisterReceiver(imgIntentReceiver);
        getActivity().unregisterReceiver(msgCountReceiver);
        super.onDestroy();
    }

    /**
     * A type extra of 2 means the avatar changed; other com.userInfo.state broadcasts are ignored,
     * and a missing extra reads as 0.
     */
    private BroadcastReceiver imgIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 2：头像已修改
            if (intent.getIntExtra("type", 0) == 2) {
                showUserPhoto(UserManager.getUserCache(getActivity()).getUserImgPath());
            }
        }
    };

    /**
     * 优先显示本地缓存的头像，否则从服务器加载
     */
    public void showUserPhoto(String path) {
        // A locally cached photo wins; the path is used only when UserManager returns no bitmap.
        Bitmap bitmap = UserManager.getUserPhoto(getActivity());
        if (bitmap != null) {
            userIconView.setImageBitmap(bitmap);
        } else if (EERUtils.checkNull(path)) {
            // FIT_XY stretches the loaded image to fill the icon view; only this branch sets it,
            // so the cached-bitmap branch keeps the view's existing scale type.
            userIconView.setScaleType(ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(Constants.HOST + Constants.USER_IMAGE_URL + path,
                    userIconView, UniversalLoaderUtils.optionsLoading(false));
        }
    }
}
