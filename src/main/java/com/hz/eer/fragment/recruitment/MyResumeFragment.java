/*
 * Recruitment-section fragment for the user's resume: it returns the new_recruitment_resume layout
 * id from initContentView, while the attach, view, listener, data and destroy overrides add
 * nothing beyond their superclass calls or empty bodies.
 */
package com.hz.eer.fragment.recruitment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.hz.eer.R;
import com.hz.eer.fragment.base.BaseFragment;

/**
 * Function:我的职场-我的简历
 */

@SuppressLint("NewApi")
public class MyResumeFragment extends BaseFragment{

    @Override
    public int initContentView() {
        return R.layout.new_recruitment_resume;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void initViews(View rootView) {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initDatas() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
