/*
 * Integer command codes, one per kind of client request: account actions such as register, login
 * and password changes, picture upload and update checks, generic list, detail, add, change and
 * delete queries, lookup lists for industry, handler, canteen, department and city, and a long run
 * of resume and job posting actions. The class holds only constants and no logic, so each code
 * means something only through the code that compares against it. A code is identified by its
 * number alone, so two constants sharing a value could not be told apart.
 */
package com.hz.eer.utils;

/**
 * 操作命令
 */
public class CmdType {

    /**
     * 账号注册
     */
    public static final int REGISTER = 0x00;
    /**
     * 账户登录
     */
    public static final int LOGIN = 0x01;
    /**
     * Values are not declared in numeric order. QUERY_RESUME takes 0x15 but sits at the end of the
     * class, RESUME_SAVE_NAME (0x25) comes after 0x26, and no constant takes 0x23. Scan the whole
     * list before choosing a new code; the highest value in use is 0x2B.
     */
    public static final int SEND_MSG = 0x02;
    /**
     * 忘记密码
     */
    public static final int FORGET_PWD = 0x03;
    /**
     * 修改密码
     */
    public static final int MODIFY_PASSWORD = 0x04;
    /**
     * 图片上传
     */
    public static final int UPLOAD_PIC = 0x05;
    /***
     * 检查更新
     */
    public static final int CHECK_FOR_UPDATES = 0x06;
    /**
     * 查询数据表数据表正对应的数据
     */
    public static final int QUERY_DATA_LIST = 0x07;
    /**
     * 查看对应表数据详情
     */
    public static final int QUERY_DATA_DETAIL = 0x08;
    /**
     * 删除数据
     */
    public static final int DELETE_DATA = 0x09;
    /**
     * 修改数据
     */
    public static final int MODIFY_DATA = 0x0A;
    /**
     * 查询所属行业性质数据列表
     */
    public static final int QUERY_INDUSTRY_NATURE = 0x0B;
    /**
     * 查询经办人数据列表
     */
    public static final int QUERY_HANDLE_PEOPLE = 0x0C;
    /**
     * 添加数据
     */
    public static final int ADD_DATA = 0x0D;
    /**
     * 搜索条件为空时，查询对应表list
     */
    public static final int SEARCH_DATA_LIST = 0x0E;
    /**
     * 查询食堂菜单数据列表
     */
    public static final int QUERY_CANTEEN_DATA_LIST = 0x0F;
    /**
     * 查询部门数据列表
     */
    public static final int QUERY_DEPT_DATA_LIST = 0x10;
    /**
     * 简历-添加
     */
    public static final int ADD_RESUME = 0x11;
    /**
     * 公开简历或者不公开简历
     */
    public static final int RESUME_OPEN = 0x12;
    /**
     * 删除简历
     */
    public static final int RESUME_DELETE = 0x13;
    /**
     * 编辑简历
     */
    public static final int RESUME_EDIT = 0x14;
    /**
     * 保存求职者基本信息
     */
    public static final int RESUME_SAVE_PERSONAL_INFO = 0x16;
    /**
     * 保存求职意向
     */
    public static final int RESUME_SAVE_JOB_INTENTION = 0x17;
    /**
     * 保存教育背景
     */
    public static final int RESUME_SAVE_EDUCATIONAL_BG = 0x18;
    /**
     * 添加工作经历
     */
    public static final int RESUME_SAVE_EXPER = 0x19;
    /**
     * 查询职位查询
     */
    public static final int RESUME_JOB_SEARCH = 0x1A;
    /**
     * 投递简历
     */
    public static final int RESUME_APPLY_JOB = 0x1B;
    /**
     * 发布招聘信息
     */
    public static final int RELEASE_JOB_INFO = 0x1C;
    /**
     * 收藏简历,或取消收藏
     */
    public static final int RESUME_COLLECTION = 0x1D;
    /**
     * 删除收藏简历
     */
    public static final int RESUME_COLLECTION_DELETE = 0x1E;
    /**
     * 查询城市列表
     */
    public static final int QUERY_CITY = 0x1F;
    /**
     * 设置默认简历
     */
    public static final int RESUME_SET_DEF = 0x20;
    /**
     * 刷新简历
     */
    public static final int RESUME_REFRESH = 0x21;
    /**
     * 获取招聘信息列表
     */
    public static final int RELEASE_JOB_INFO_LIST = 0x22;
    /**
     * 删除发布信息
     */
    public static final int RELEASE_JOB_INFO_DELETE = 0x24;
    /**
     * 收藏我的简历
     */
    public static final int RESUME_COLLECTION_SHOUCANG = 0x26;
    /**
     * 保存姓名
     */
    public static final int RESUME_SAVE_NAME=0x25;
    /**
     * 删除工作经验
     */
    public static final int RESUME_DELETE_WORK_EXP = 0x27;
    /**
     * 取消收藏我的简历
     */
    public static final int RESUME_COLLECTION_QUEXIAOSHOUCANG = 0x28;
    /**
     * 设置工资单密码
     */
    public static final int SET_SALARY_PWD=0x29;
    /**
     * 忘记工资单密码
     */
    public static final int FORGET_SALARY_BILL_PWD=0x2A;
    /**
     * 邀请面试
     */
    public static final int INVITATION_INTERVIEW = 0x2b;
    /**
     * 查询我的简历
     */
    public static final int QUERY_RESUME=0x15;
}
