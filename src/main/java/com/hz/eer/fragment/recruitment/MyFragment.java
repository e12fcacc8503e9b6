/*
 * Recruitment-section fragment for the user's own information: it returns the recruitment_my
 * layout id from initContentView and leaves the view, listener and data hooks empty, so the screen
 * shows only what that layout declares.
 */
package com.hz.eer.fragment.recruitment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.hz.eer.R;
import com.hz.eer.fragment.base.BaseFragment;

/**
 * Function:我的职场-我的信息
 */

@SuppressLint("NewApi")
public class MyFragment extends BaseFragment{

    @Override
    public int initContentView() {
        return R.layout.recruitment_my;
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
