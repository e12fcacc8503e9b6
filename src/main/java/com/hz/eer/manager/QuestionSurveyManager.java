/*
 * Builds per-user where clauses for stored questionnaire rows and hands them to
 * QuestionSurveyDbManager. Each query is scoped to the user name from UserManager.getUserCache,
 * quoted by sqlLiteral, and paging is written into the where text as ORDER BY and LIMIT.
 */
package com.hz.eer.manager;

import android.content.Context;

import com.hz.eer.bean.QuestionSurver;
import com.hz.eer.sqlite.QuestionSurveyDbManager;

import java.util.List;

/**
 * 
 * ClassName:QuestionSurveyManager <br/>
 * Function: 问卷调查管理类 <br/>
 */

public class QuestionSurveyManager {

    /**
     * 问卷调查数据库操作管理类
     */
    private QuestionSurveyDbManager questionSurveyDbManager = null;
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
    public QuestionSurveyManager(Context context) {
    	questionSurveyDbManager = new QuestionSurveyDbManager(context);
    	mContext = context;
    }

    /**
     * 插入
     *
     * @param qu
     *            问卷
     */
    public void insert(QuestionSurver qu) {
        questionSurveyDbManager.insert(qu);
    }

    /**
     * 分页获取数据
     * @param pageSize  每页数据条数
     * @param pageNumber 第几页
     * @param add  是否从第一条取到当前页末尾
     * @return
     */
    public List<QuestionSurver> selectAll(int pageSize,int pageNumber,boolean add) {
        // Same paging as the message lists: pageSize 5, pageNumber 2 gives limit 0, 10 with add
        // and limit 5, 5 without; newest id comes first.
        int startSize = 0;
        int endSize = pageSize;
        if (add) {
            endSize = pageSize * pageNumber;
        } else {
            startSize = pageSize * (pageNumber - 1);
            endSize = pageSize;
        }
        String orderBy = " identify = " + sqlLiteral(UserManager.getUserCache(mContext).getUserName()) + " ORDER BY id desc limit " + String.valueOf(startSize) + ",  " + String.valueOf(endSize);
        return questionSurveyDbManager.selectAll(orderBy,null);
    }

    /**
     * 获取题目
     * @param id
     * @return
     */
    public QuestionSurver selectOne(String id) {
        // The id goes through sqlLiteral, so a quote inside it cannot end the literal early; a
        // null id yields id=NULL, which matches no row.
        String where = " identify = " + sqlLiteral(UserManager.getUserCache(mContext).getUserName()) + " and id=" + sqlLiteral(id);
        return questionSurveyDbManager.selectOne(where);
    }

    /**
     * 删除数据
     *
     * @param type
     */
    public void deleteSeachInfoByType(int type) {
        // Filters on a searchType column; type is an int, so it is appended without quoting.
        String where = " identify = " + sqlLiteral(UserManager.getUserCache(mContext).getUserName()) + " and searchType=" + type;
        questionSurveyDbManager.delete(where);
    }

    /**
     * 删除数据
     */
    public void deleteQsAll() {
        // Deletes every survey row for the current user, whatever its type.
        String where = " identify = " + sqlLiteral(UserManager.getUserCache(mContext).getUserName());
        questionSurveyDbManager.delete(where);
    }

    private static String sqlLiteral(String value) {
        return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
    }
}
