/*
 * Builds per-user queries over the SEARCH_INFO search history and passes them to
 * SearchInfoDbManager. Methods that take a search type scope rows by the current user name and a
 * numeric searchType, newest id first, and findAllByType composes a full DISTINCT select with an
 * optional name filter.
 */
package com.hz.eer.manager;

import android.content.Context;

import com.hz.eer.bean.SearchInfo;
import com.hz.eer.sqlite.SearchInfoDbManager;
import com.hz.eer.utils.EERUtils;

import java.util.List;

public class SearchInfoManager {

    /**
     * 搜索记录数据库操作管理类
     */
    private SearchInfoDbManager searchInfoDbManager = null;
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 构造方法
     *
     * @param context
     *            上下文
     */
    public SearchInfoManager(Context context) {
    	searchInfoDbManager = new SearchInfoDbManager(context);
    	mContext = context;
    }

    /**
     * 按条件判断是否存在记录
     *
     * @return
     */
    public boolean getCounts(String where) {
        return searchInfoDbManager.getCounts(where);
    }

    /**
     * 插入搜索记录
     *
     * @param info 搜索条件
     */
    public void insert(SearchInfo info) {
    	searchInfoDbManager.insert(info);
    }

    /**
     * 查询所有
     *
     * @return
     */
    public List<SearchInfo> selectAll(String where, String desc) {
        return searchInfoDbManager.selectAll(where,desc);
    }

    /**
     *
     * @param type 搜索哪个类型
     * @return
     */
    public List<String> selectSearchName(int type) {
        // The ordering rides inside the where text; an empty string is passed as the second
        // argument.
        String orderBy = " identify = " + sqlLiteral(UserManager.getUserCache(mContext).getUserName()) + " and searchType=" + type + " ORDER BY  id desc ";
        return searchInfoDbManager.selectSearchName(orderBy,"");
    }

    /**
     * 删除某类型的搜索记录
     *
     * @param type
     */
    public void deleteSeachInfoByType(int type) {
        // Clears one type's history for the current user only.
        String where = " identify = " + sqlLiteral(UserManager.getUserCache(mContext).getUserName()) + " and searchType=" + type;
        searchInfoDbManager.delete(where);
    }

    /**
     * 进过筛选
     * @param type
     * @param searchName
     * @return
     */
    public List<String> findAllByType(int type,String searchName) {
        // DISTINCT collapses repeated names, so text searched twice is returned once.
        String sql = " select distinct searchName  from SEARCH_INFO WHERE identify =" + sqlLiteral(UserManager.getUserCache(mContext).getUserName())+ " and searchType=" + type ;
        // The LIKE filter is added only when EERUtils.checkNull accepts searchName; the text may
        // match anywhere in the stored name.
        if (EERUtils.checkNull(searchName)) {
            // 单引号转义，避免破坏SQL语句
            sql += " and searchName like '%"+searchName.replace("'", "''")+"%'";
        }
        // Ordering is appended after the optional filter so it ends the statement in both cases.
        sql += "  order by id desc ";
        return searchInfoDbManager.findAllByType(sql);
    }

    private static String sqlLiteral(String value) {
        return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
    }
}
