/*
 * Job-search fragment that shows three fixed search categories in a list. The list view is looked
 * up in initViews and the adapter is built and attached in initDatas, so initViews has to run
 * before initDatas. No listener is attached.
 */
package com.hz.eer.fragment.recruitment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.hz.eer.R;
import com.hz.eer.adapter.RecruitmentRoleSearchAdapter;
import com.hz.eer.bean.RecruitmentRoleSearch;
import com.hz.eer.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:职位搜索
 */

@SuppressLint("NewApi")
public class RoleSearchFragment extends BaseFragment{

    /**
     * Set in initViews; initDatas reads it when the adapter is attached.
     */
    private ListView listView;

    private RecruitmentRoleSearchAdapter rrsAdapter;

    private List<RecruitmentRoleSearch> rrsDatas;

    @Override
    public int initContentView() {
        return R.layout.recruitment_role_search;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
    }

    @Override
    public void initViews(View rootView) {

        listView = (ListView)rootView.findViewById(R.id.listview);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initDatas() {

        // Three hard-coded rows, one per search category, each with only its type name set; they
        // are added in the order handed to the adapter.
        rrsDatas = new ArrayList<RecruitmentRoleSearch>();
        RecruitmentRoleSearch rrs = new RecruitmentRoleSearch();
        rrs.setSearchTypeName("工作地点");
        rrsDatas.add(rrs);
        RecruitmentRoleSearch rrs1 = new RecruitmentRoleSearch();
        rrs1.setSearchTypeName("职位类别");
        rrsDatas.add(rrs1);
        RecruitmentRoleSearch rrs2 = new RecruitmentRoleSearch();
        rrs2.setSearchTypeName("行业类别");
        rrsDatas.add(rrs2);
        // Each row uses the recruitment_role_search_list_item layout; every run of initDatas
        // builds a new list and adapter and replaces the earlier ones.
        rrsAdapter = new RecruitmentRoleSearchAdapter(getActivity(), rrsDatas,R.layout.recruitment_role_search_list_item);
        listView.setAdapter(rrsAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
