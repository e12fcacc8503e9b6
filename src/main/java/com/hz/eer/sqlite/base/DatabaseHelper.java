/*
 * Opens one SQLite database file through a single shared helper and, when the file is first
 * created, builds three tables: message records and search history keyed by an integer id, plus
 * survey records with a text id. Callers reach it through getInstance, which builds the helper on
 * the first call and returns that same object afterwards. onCreate runs only when the file does
 * not yet exist, so editing the table strings alone changes new installs but not existing ones.
 */
package com.hz.eer.sqlite.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建数据库
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_MESSAGE_INFO = "MESSAGE_INFO";
    public static final String TABLE_SEARCH_INFO = "SEARCH_INFO";
    public static final String TABLE_QUESTION_SURVEY = "QUESTION_SURVEY_INFO";
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "eer.db";
    private static DatabaseHelper mInstance;
    private static final String MESSAGE_INFO_SQL = "create table if not exists " + TABLE_MESSAGE_INFO +
            " (id INTEGER," +
            "identify VARCHAR," +
            "title VARCHAR," +
            "content VARCHAR," +
            "isRead INTEGER," +
            "sendTime VARCHAR, " +
            "readTime VARCHAR," +
            "type INTEGER," +
            "url VARCHAR," +
            "jpushMsgId VARCHAR," +
            "dataId INTEGER," +
            "createName VARCHAR," +
            "status INTEGER ," +
            "constraint pk_message_info PRIMARY KEY (id))";

    private static final String SEARCH_INFO_SQL = "create table if not exists " + TABLE_SEARCH_INFO +
            " (id INTEGER," +
            "identify VARCHAR," +
            "searchName VARCHAR," +
            "searchType INTEGER," +
            "searchTime VARCHAR, " +
            "constraint pk_search_info PRIMARY KEY (id))";

    /**
     * This table declares no primary key, so the database itself accepts rows with duplicate or
     * null id values.
     */
    private static final String QUESTION_SURVEY_INFO_SQL = "create table if not exists " + TABLE_QUESTION_SURVEY+
            " (id VARCHAR," +
            "identify VARCHAR," +
            "wenjuanTitle VARCHAR," +
            "creationTime VARCHAR," +
            "effectiveTime VARCHAR," +
            "wenjuanType VARCHAR ," +
            "empName VARCHAR," +
            "wenjuanTypeName VARCHAR)";
    private Context context;

    /**
     * Synchronized so two threads racing on the first call cannot build two helpers; the Context
     * from the first call is the one kept for the life of the process, and later arguments are
     * ignored.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DatabaseHelper(context);
        }
        return mInstance;
    }

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(MESSAGE_INFO_SQL);
        db.execSQL(SEARCH_INFO_SQL);
        db.execSQL(QUESTION_SURVEY_INFO_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 删除数据库
     */
    public boolean deleteDatabase(String databaseName) {
        // Works through the Context kept from the first getInstance call and accepts any database
        // name, not only eer.db; it returns false when nothing was deleted.
        return context.deleteDatabase(databaseName);
    }

}
