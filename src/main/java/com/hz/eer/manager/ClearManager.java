/*
 * Thin wrapper that builds a ClearDbManager from the given context and forwards clearData to that
 * manager's deleteAll, adding no checks of its own.
 */
package com.hz.eer.manager;

import android.content.Context;

import com.hz.eer.sqlite.ClearDbManager;

/**
 * 
 * ClassName:ClearManager <br/>
 * Function: 数据清理管理类 <br/>
 */

public class ClearManager {

    /**
     * 数据清理数据库操作管理类
     */
    private ClearDbManager clearDbManager = null;

    public ClearManager(Context context) {
    	clearDbManager = new ClearDbManager(context);
    }

    /**
     * 清理数据
     */
    public void clearData() {
    	clearDbManager.deleteAll();
    }
}
