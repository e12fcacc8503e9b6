/*
 * Downloads an update package from the URL in the "clientInfo" extra and hands the file to the
 * system installer. An AsyncTask streams it into a cache file while publishing percentages to the
 * progress bar. onPostExecute then either installs the file or shows an error, and closes the
 * screen either way. The cancel button cancels the task and finishes.
 */
package com.hz.eer.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.base.BaseActivity;
import com.hz.eer.bean.ClientInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，完成后打开安装界面
 */
public class DownloadActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private ProgressBar progressBar;
    private TextView progressText;
    private DownloadTask task;

    @Override
    public int initContentView() {
        return R.layout.softupdate_progress;
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.version_title);
        progressBar = (ProgressBar) findViewById(R.id.update_progress);
        progressText = (TextView) findViewById(R.id.version_progress_test);
    }

    @Override
    public void initDatas() {
        titleView.setText(getResources().getString(R.string.soft_updating));
        // The intent must carry a ClientInfo under "clientInfo". Without extras this line throws.
        ClientInfo clientInfo = (ClientInfo) getIntent().getExtras().getSerializable("clientInfo");
        task = new DownloadTask();
        task.execute(clientInfo.getNetDownloadUrl());
    }

    @Override
    public void initListener() {
        findViewById(R.id.version_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.version_cancel) {
            // cancel(true) interrupts the worker, and the read loop also checks isCancelled. A
            // cancelled AsyncTask calls onCancelled instead of onPostExecute, so no install
            // starts.
            task.cancel(true);
            finish();
        }
    }

    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private class DownloadTask extends AsyncTask<String, Integer, File> {
        @Override
        protected File doInBackground(String... params) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(params[0]).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                // getContentLength gives -1 when the server sends no length. In that case no
                // progress is published and the bar stays still.
                int length = conn.getContentLength();
                // Falls back to the internal cache when no external cache dir exists. Each
                // download overwrites eer.apk.
                File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
                File apk = new File(dir, "eer.apk");
                InputStream is = conn.getInputStream();
                FileOutputStream fos = new FileOutputStream(apk);
                byte[] buf = new byte[4096];
                // count is a long so count * 100 can't overflow: a 30,000,000-byte file reaches
                // 3,000,000,000, which is beyond int range. After 1,500,000 of 3,000,000 bytes the
                // bar shows 50.
                long count = 0;
                int n;
                while (!isCancelled() && (n = is.read(buf)) != -1) {
                    fos.write(buf, 0, n);
                    count += n;
                    if (length > 0) {
                        publishProgress((int) (count * 100 / length));
                    }
                }
                fos.close();
                is.close();
                // A cancel that arrives after the last read still yields null, so nothing is
                // installed.
                return isCancelled() ? null : apk;
            } catch (IOException e) {
                e.printStackTrace();
                // Any I/O failure returns null, which onPostExecute turns into the network error
                // toast.
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressBar.setProgress(values[0]);
            progressText.setText(values[0] + "%");
        }

        @Override
        protected void onPostExecute(File apk) {
            if (apk == null) {
                Toast.makeText(DownloadActivity.this, R.string.network_req_error, Toast.LENGTH_SHORT).show();
            } else {
                installApk(apk);
            }
            finish();
        }
    }
}
