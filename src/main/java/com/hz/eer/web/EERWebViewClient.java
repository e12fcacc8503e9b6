/*
 * Ends a PullToRefreshLayout refresh, as succeeded or failed, when the WebView finishes a page or
 * reports an error.
 */
package com.hz.eer.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hz.eer.view.PullToRefreshLayout;

/**
 * 页面加载完成或出错时结束下拉刷新
 */
public class EERWebViewClient extends WebViewClient {

    private PullToRefreshLayout refreshLayout;

    public EERWebViewClient(WebView webView, PullToRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // refreshFinish returns early unless a refresh is running, so page loads that no pull
        // started leave the layout unchanged.
        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
    }
}
