/*
 * Shows a paged list of question surveys with keyword search, search history, pull-to-refresh and
 * load-more. The list is filled first from the local QuestionSurveyManager cache and falls back to
 * a server request when the cache has no rows for the page. getQuestionSurvey posts the request
 * with this activity as listener, and isNetSuccess or isErrorSuccess then update mDatas. Both
 * callbacks depend on pageIndex, searchKey and isRefresh, which the refresh, load-more and search
 * handlers set before each request. Items returned by the server are written back to the cache,
 * and tapping an item opens its detail page in WebActivity.
 */
package com.hz.eer.activity.questionsurvey;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.activity.WebActivity;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.adapter.QuestionSurverAdapter;
import com.hz.eer.adapter.SearchAdapter;
import com.hz.eer.bean.QuestionSurver;
import com.hz.eer.bean.QuestionSurverRsp;
import com.hz.eer.bean.Reqhead;
import com.hz.eer.bean.SearchInfo;
import com.hz.eer.manager.QuestionSurveyManager;
import com.hz.eer.manager.SearchInfoManager;
import com.hz.eer.manager.UserManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.net.handler.QuestionSurveyTaskHandler;
import com.hz.eer.utils.CmdType;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.DateUtils;
import com.hz.eer.utils.EERUtils;
import com.hz.eer.utils.GsonUtils;
import com.hz.eer.utils.MenuType;
import com.hz.eer.view.CleanableCompletaTextView;
import com.hz.eer.view.PullToRefreshLayout;
import com.hz.eer.view.base.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <h1>问卷调查Activity</h1>
 */
@SuppressLint("InflateParams")
public class QuestionSurveyActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshLayout.OnRefreshListener, TaskHandler.OnNetSuccessListener{
    public TextView                       titleView;
    private List<QuestionSurver>          mDatas;
    private PullToRefreshLayout           pullToRefreshLayout;
    private PullableListView              qsListView;
    private QuestionSurverAdapter         qsAdapter;
    /**
     * One-based page number sent as PAGE_NO; it is reset to 1 for each new search or refresh and
     * incremented by load-more.
     */
    private int                           pageIndex       = 1;
    /**
     * Set by every getQuestionSurvey call so that onLoadMore can repeat the same keyword for the
     * next page.
     */
    private String                        searchKey       = "";// 当前搜索关键字
    /**
     * getQuestionSurvey sets this to 1, and both network callbacks act on the response only while
     * it is 1.
     */
    private int                           num             = 1;
    /**
     * True only after a pull-down refresh, so refreshFinish is called only when a refresh gesture
     * is in progress.
     */
    private boolean                       isRefresh       = false;
    /**
     * Permission result, passed as the addType query parameter of the detail page URL.
     */
    private boolean                       addBool         = false;
    private List<String>                  searchRecordDatas;
    private SearchAdapter                 searchAdapter;
    private View                          footerView;
    private ListView                      searchListView;
    private View                          searchLayout1;
    private View                          searchLayout2;
    private CleanableCompletaTextView     searchText;
    private SearchInfoManager             searchManager;
    private QuestionSurveyManager         qsManager;
    
    @Override
    public int initContentView() {
        // The permission is checked here, before the layout is returned, so the flag is ready
        // before any listener can use it.
        addBool = EERUtils.checkAuthority("10", "addType", this);
        return R.layout.question_surver_list_view;
    }
    
    @Override
    public void initView() {
        
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view_layout);
        qsListView = (PullableListView) findViewById(R.id.qs_list_view);
        titleView = (TextView) findViewById(R.id.title);
        searchLayout1 = findViewById(R.id.searchLayout1);
        searchLayout2 = findViewById(R.id.searchLayout2);
        searchText = (CleanableCompletaTextView) searchLayout2.findViewById(R.id.search_text);
        searchListView = (ListView) findViewById(R.id.search_hostiry_view);
        // Inflated without a parent because it is attached later with addFooterView in initDatas.
        footerView = LinearLayout.inflate(this, R.layout.search_footer_item, null);
    }
    
    @Override
    public void initListener() {
        pullToRefreshLayout.setOnRefreshListener(this);
        findViewById(R.id.title_back_layout).setOnClickListener(this);
        searchLayout1.setOnClickListener(this);
        searchLayout2.setOnClickListener(this);
        findViewById(R.id.search_back_layout).setOnClickListener(this);
        findViewById(R.id.search_option_layout).setOnClickListener(this);
        searchLayout1.findViewById(R.id.search_layout).setOnClickListener(this);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer is added after the history rows, so a position equal to the row count
                // is the clear-history footer. For example, with 3 saved keywords, position 3
                // clears all of them.
                if (position == searchRecordDatas.size()) {
                    searchManager.deleteSeachInfoByType(Constants.SEARCH_QUESTION_SURVER);
                    searchRecordDatas.clear();
                    footerView.setVisibility(View.GONE);
                    searchAdapter.notifyDataSetChanged();
                } else {
                    // A chosen keyword starts a new search from the first page.
                    pageIndex = 1;
                    searchListView.setVisibility(View.GONE);
                    getQuestionSurvey(searchRecordDatas.get(position));
                    searchText.setText(searchRecordDatas.get(position));
                }
                
            }
        });
        
        searchText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // searchRecordDatas is the same list the SearchAdapter holds, so it is cleared and
                // refilled in place rather than replaced.
                searchRecordDatas.clear();
                List<String> textChangedList = searchManager.findAllByType(Constants.SEARCH_QUESTION_SURVER, s.toString());
                searchRecordDatas.addAll(textChangedList);
                searchAdapter.notifyDataSetChanged();
                if (textChangedList == null || textChangedList.size() == 0) {
                    footerView.setVisibility(View.GONE);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        
        qsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check keeps taps outside the data rows from indexing past the end of
                // mDatas.
                if (position < mDatas.size() && mDatas.size() != 0) {
                    Intent intent = new Intent(QuestionSurveyActivity.this, WebActivity.class);
                    intent.putExtra("webUrl", Constants.QS_DETAIL_WEB_URL + "?wenjuanId="
                            + mDatas.get(position).getId() + "&userId="
                            + UserManager.getUserCache(QuestionSurveyActivity.this).getUserId()
                            + "&addType=" + addBool);
                    intent.putExtra("webType", 1);
                    intent.putExtra("webTitle",
                            getResources().getString(R.string.question_survey));
                    intent.putExtra("description", "您的企业好友"
                            + UserManager.getUserName(QuestionSurveyActivity.this) + "邀请您参与问卷调查");
                    startActivity(intent);
                }
            }
            
        });
    }
    
    @Override
    public void initDatas() {
        qsManager = new QuestionSurveyManager(this);
        searchManager = new SearchInfoManager(this);
        searchRecordDatas = searchManager.findAllByType(Constants.SEARCH_QUESTION_SURVER, "");
        searchAdapter = new SearchAdapter(this, searchRecordDatas, R.layout.search_item);
        // The footer is added before setAdapter because older ListView versions reject
        // addFooterView once an adapter is set.
        searchListView.addFooterView(footerView);
        searchListView.setAdapter(searchAdapter);
        if (searchRecordDatas.size() == 0) {
            footerView.setVisibility(View.GONE);
        }
        titleView.setText(getResources().getString(R.string.question_survey));
        mDatas = new ArrayList<QuestionSurver>();
        qsAdapter = new QuestionSurverAdapter(this, mDatas, R.layout.question_survey_list_item_view);
        qsListView.setAdapter(qsAdapter);
        // Cached rows are tried first, and the server is asked only when the cache has nothing for
        // page 1.
        List<QuestionSurver> qs = qsManager.selectAll(Constants.PAGESIZE, pageIndex, false);
        if (qs == null || qs.size() == 0) {
            getQuestionSurvey("");
        } else {
            // pageIndex still holds its initial value here, so this branch clears the list before
            // the cached rows are added.
            if (pageIndex == 1) {
                mDatas.clear();
                if (isRefresh) {
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
            } else {
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
            mDatas.addAll(qs);
            qsListView.setResultSize(mDatas.size());
            qsAdapter.notifyDataSetChanged();
        }
        
    }
    
    /**
     * 
     * 网络请求获取问卷调查列表
     * 
     */
    private void getQuestionSurvey(String  searchVal) {
        // The request body is nested under "body" next to a Reqhead for the survey list command.
        // It is sent as a JSON POST to MAIN_URL, and the reply comes back through isNetSuccess or
        // isErrorSuccess.
        num = 1;
        searchKey = searchVal;
        Map<String, Object> body = new HashMap<>();
        body.put("PAGE_NO", pageIndex);
        body.put("PAGE_SIZE", Constants.PAGESIZE);
        body.put("SYS_ID", UserManager.getUserCache(this).getSysId());
        // The keyword is sent as WENJUAN_TITLE, and an empty string requests the unfiltered list.
        body.put("WENJUAN_TITLE", searchVal);
        body.put("USER_ID",UserManager.getUserCache(this).getUserId());
        body.put("DEPT_ID", UserManager.getUserCache(this).getDeptId());
        body.put("EMPLOYEE_ID", UserManager.getUserCache(this).getEmployeeId());
        Reqhead reqhead = new Reqhead(MenuType.QUESTION_SURVER, CmdType.QUERY_DATA_LIST);
        Map<String, Object> reqJson = new HashMap<>();
        reqJson.put("body", body);
        reqJson.put("reqhead", reqhead);
        String jsonString = GsonUtils.objectToJson(reqJson);
        QuestionSurveyTaskHandler task = new QuestionSurveyTaskHandler(this);
        task.setMethod("post");
        task.setJsonParams(jsonString);
        task.setUrl(Constants.MAIN_URL);
        task.setListener(this);
        requestData(Constants.PROGRESS_CIRCLE, getResources().getString(R.string.loading), task);

    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_layout:
                finish();
                break;
            case R.id.search_layout:
                // Switches from the collapsed search bar to the input bar and shows the history
                // list. The footer is shown only when there is history to clear.
                searchLayout1.setVisibility(View.GONE);
                searchLayout2.setVisibility(View.VISIBLE);
                searchText.setFocusable(true);
                searchText.setFocusableInTouchMode(true);
                searchText.requestFocus();
                searchListView.setVisibility(View.VISIBLE);
                if (searchRecordDatas.size() > 0) {
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    footerView.setVisibility(View.GONE);
                }
                break;
            case R.id.search_back_layout:
                searchListView.setVisibility(View.GONE);
                searchLayout2.setVisibility(View.GONE);
                searchLayout1.setVisibility(View.VISIBLE);
                break;
            case R.id.search_option_layout:
                // A submitted search replaces the current list, so mDatas is emptied and the
                // paging restarts at 1 before the request.
                pageIndex = 1;
                searchLayout1.setVisibility(View.VISIBLE);
                searchLayout2.setVisibility(View.GONE);
                String searchVal = EERUtils.getStr(searchText.getText());
                mDatas.clear();
                getQuestionSurvey(searchVal);
                // The keyword is saved only when EERUtils.checkNull accepts it and it is not
                // already in the history, so history entries stay unique. It is added to both the
                // database and the list the adapter shows.
                if (EERUtils.checkNull(searchVal) && !searchRecordDatas.contains(searchVal)) {
                    SearchInfo search = new SearchInfo();
                    search.setIdentify(UserManager.getUserCache(this).getUserName());
                    search.setSearchName(searchVal);
                    search.setSearchType(Constants.SEARCH_QUESTION_SURVER);
                    search.setSearchTime(DateUtils.getCurrentTime("yyyy-MM-dd  HH:mm:ss"));
                    searchManager.insert(search);
                    searchRecordDatas.add(searchVal);
                    searchAdapter.notifyDataSetChanged();
                }
                searchListView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly. Returning false leaves the event unconsumed for
        // other handlers.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
    
    
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        pageIndex = 1;
        isRefresh = true;
        // Clearing the text fires the TextWatcher, which refills the history with every saved
        // keyword because the filter is now empty.
        searchText.setText("");
        getQuestionSurvey("");
        
    }
    
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page is incremented before the request. isErrorSuccess undoes this if the request
        // fails.
        pageIndex++;
        isRefresh = false;
        // An active search always pages through the server. Without a keyword, the cache is read
        // page by page, and the server is asked only once the cache runs out. For example, with
        // two cached pages, the third pull requests page 3 from the server.
        if (!searchKey.equals("")) {
            getQuestionSurvey(searchKey);
        } else {
            List<QuestionSurver> qs = qsManager.selectAll(Constants.PAGESIZE, pageIndex, false);
            if (qs == null || qs.size() == 0) {
                getQuestionSurvey("");
            } else {
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                mDatas.addAll(qs);
                // The total row count and the size of the new page are both passed so the list
                // view can judge whether more pages exist.
                qsListView.setResultSize(mDatas.size(), qs.size());
                qsAdapter.notifyDataSetChanged();
            }
        }
        
    }
    
    @Override
    public void isNetSuccess(Object t) {
        if (num == 1) {
            if (t != null) {
                QuestionSurverRsp rsp = (QuestionSurverRsp) t;
                // Page 1 replaces the list and ends a pending refresh, and later pages are
                // appended and end the load-more animation.
                if (pageIndex == 1) {
                    mDatas.clear();
                    if (isRefresh) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                } else {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                mDatas.addAll(rsp.getBody().getSurveys());
                qsListView.setResultSize(mDatas.size(), rsp.getBody().getSurveys().size());
                qsAdapter.notifyDataSetChanged();
                // Newly fetched surveys are copied into the local cache so later loads can be
                // served without a request.
                insertQs();
            }
        }
    }
    
    @Override
    public void isErrorSuccess(Object t) {
        // Both gestures are ended as failed because the callback does not know which one started
        // the request.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
        // The page is rolled back so the next load-more requests the same page again. For example,
        // a failed page 3 sets pageIndex to 2, and the next pull increments it back to 3.
        if (num == 1 && pageIndex > 1) {
            pageIndex--;
        }
    }
    
    /**
     * Walks all of mDatas, not only the latest page, and inserts each survey whose id selectOne
     * cannot find. This keeps the cache free of repeated ids when the same page is loaded twice.
     */
    public void insertQs() {
        for (QuestionSurver qs : mDatas) {
            QuestionSurver q = qsManager.selectOne(qs.getId());
            if (q == null) {
                qsManager.insert(qs);
            }
        }
    }
    
}
