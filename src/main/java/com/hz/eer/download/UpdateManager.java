/*
 * Compares a server ClientInfo's version number with the installed app's versionCode as soon as
 * the object is constructed. A newer server version opens a dialog whose confirm button starts
 * DownloadActivity with the ClientInfo in its bundle. Otherwise, only a manual check shows a
 * no-update toast. Nothing else is exposed, so constructing the object is the whole call.
 */
package com.hz.eer.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.hz.eer.R;
import com.hz.eer.activity.user.DownloadActivity;
import com.hz.eer.bean.ClientInfo;
import com.hz.eer.utils.Constants;

/**
 * 版本更新：服务器版本比本地新时提示更新
 */
public class UpdateManager {
    private Context mContext;
    private ClientInfo clientInfo;

    /**
     * @param type 1：启动时自动检测(已是最新版本时不提示) 2：手动检测
     */
    public UpdateManager(Context context, ClientInfo clientInfo, int type) {
        this.mContext = context;
        this.clientInfo = clientInfo;
        // E.g. server 12 against installed 11 shows the dialog; 11 against 11 reaches the toast
        // only when type equals Constants.VERSION_SET.
        if (clientInfo.getVersionCode() > getVersionCode()) {
            showNoticeDialog();
        } else if (type == Constants.VERSION_SET) {
            Toast.makeText(context, R.string.soft_update_no, Toast.LENGTH_SHORT).show();
        }
    }

    private int getVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Falling back to 0 makes any positive server version count as newer.
            return 0;
        }
    }

    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.soft_update_title);
        builder.setMessage(R.string.soft_update_info);
        builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(mContext, DownloadActivity.class);
                Bundle bundle = new Bundle();
                // The key "clientInfo" is the name the download screen has to read the object back
                // under.
                bundle.putSerializable("clientInfo", clientInfo);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        // A null listener just dismisses the dialog.
        builder.setNegativeButton(R.string.soft_update_later, null);
        builder.create().show();
    }
}
