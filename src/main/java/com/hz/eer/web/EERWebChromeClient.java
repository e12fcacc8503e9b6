/*
 * Shows a WebView's load progress on a progress bar, hiding the bar once progress reaches 100 and
 * showing it again when a later load reports less.
 */
package com.hz.eer.web;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 页面加载进度显示在进度条上，加载完(100)隐藏
 */
public class EERWebChromeClient extends WebChromeClient {

    private ProgressBar progressBar;

    public EERWebChromeClient(ProgressBar progressBar, Context context) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress >= 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
