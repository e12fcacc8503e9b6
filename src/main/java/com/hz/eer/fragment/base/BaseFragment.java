/*
 * Base class for fragments that builds each screen through four abstract hooks and sends network
 * calls. onCreateView inflates the layout id from initContentView, then calls initViews, initDatas
 * and initListener in that order. The other lifecycle overrides only log and call super.
 * requestData wraps a TaskHandler in an HttpAsyncTaskManager that shows a progress message of the
 * given type and starts the request.
 */
package com.hz.eer.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hz.eer.net.base.HttpAsyncTaskManager;
import com.hz.eer.net.base.TaskHandler;
import com.hz.eer.utils.LogUtils;

public abstract class BaseFragment extends Fragment {
    /**
     * debug tag.
     */
    private static final String TAG = "BaseFragment";

    /**
     * Activity.
     */
    private Activity activity;

    /**
     * HttpAsyncTaskManager.
     */
    private HttpAsyncTaskManager httpManager = null;

    /**
     * Lock for requestData.
     */
    private Object object = new Object();

    /**
     * onAttach(Activity activity).
     * 
     * @param activity
     *            Activity
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Stored for requestData, so requests can only be sent after the fragment is attached.
        this.activity = activity;
        LogUtils.i(TAG, "onAttach...");
    }

    /**
     * onCreate(Bundle savedInstanceState).
     * 
     * @param savedInstanceState
     *            Bundle
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i(TAG, "onCreate...");
    }

    /**
     * onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState).
     * 
     * @param inflater
     *            LayoutInflater
     * @param container
     *            ViewGroup
     * @param savedInstanceState
     *            Bundle
     * @return
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        LogUtils.i(TAG, "onCreateView...");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(initContentView(), container, false);

        initViews(rootView);

        // initDatas runs before initListener, so any request or data load started there runs
        // before listeners and receivers are in place.
        initDatas();

        initListener();

        return rootView;
    }

    /**
     * onActivityCreated(Bundle savedInstanceState).
     * 
     * @param savedInstanceState
     *            Bundle
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        LogUtils.i(TAG, "onActivityCreated...");
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * onStart().
     */
    @Override
    public void onStart() {
        LogUtils.i(TAG, "onStart...");
        super.onStart();
    }

    /**
     * onResume().
     */
    @Override
    public void onResume() {
        LogUtils.i(TAG, "onResume...");
        super.onResume();
    }

    /**
     * onPause().
     */
    @Override
    public void onPause() {
        LogUtils.i(TAG, "onPause...");
        super.onPause();
    }

    /**
     * onStop().
     */
    @Override
    public void onStop() {
        LogUtils.i(TAG, "onStop...");
        super.onStop();
    }

    /**
     * onDestroyView().
     */
    @Override
    public void onDestroyView() {
        LogUtils.i(TAG, "onDestroyView...");
        super.onDestroyView();
    }

    /**
     * onDestroy().
     */
    @Override
    public void onDestroy() {
        LogUtils.i(TAG, "onDestroy...");
        super.onDestroy();
    }

    /**
     * 网络请求数据.
     * 
     * @param type
     *            请求类型
     * @param strMsg
     *            提示信息
     * @param handler
     *            TaskHandler
     */
    public void requestData(final int type, final String strMsg, final TaskHandler handler) {
        // Holding the lock keeps creating, configuring and starting the manager together as one
        // step. Each call replaces httpManager, so only the most recent manager is kept.
        synchronized (object) {
            httpManager = new HttpAsyncTaskManager(activity, handler);
            httpManager.setProgressMsg(strMsg);
            httpManager.setType(type);
            httpManager.request();
        }
    }

    /**
     * initContentView.
     * 
     * @return int
     */
    public abstract int initContentView();

    /**
     * initViews.
     * 
     * @param rootView
     *            View
     */
    public abstract void initViews(View rootView);

    /**
     * initListener.
     */
    public abstract void initListener();

    /**
     * initDatas.
     */
    public abstract void initDatas();
}
