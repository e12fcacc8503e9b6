// Backend replacement for the EER app's server: answers its sso/main JSON calls, uploaded images and web pages.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class EerServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int PAGE = 10;
    private static EerServer shared;
    private final HttpServer http;
    private Db db;
    private final Random random = new Random();
    private int fileSeq;

    static class Err extends RuntimeException {
        Err(String msg) {
            super(msg);
        }
    }

    private EerServer(Db db) throws IOException {
        this.db = db;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/eer/", this::handle);
    }

    /** Starts a server on 127.0.0.1 with a free port; its threads do not keep the JVM alive. */
    public static EerServer start() {
        try {
            final EerServer s = new EerServer(new Db("stubs/server/seed.json"));
            Thread t = new Thread(s.http::start);
            t.setDaemon(true);
            t.start();
            t.join();
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** One server per class loader; sets the app's setting eer.host to it. */
    public static synchronized EerServer shared() {
        if (shared == null) {
            shared = start();
            System.setProperty("eer.host", shared.host());
        }
        return shared;
    }

    public String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/eer";
    }

    public void stop() {
        http.stop(0);
    }

    /** Back to the seed tables, as a fresh server. */
    public void reset() {
        try {
            db = new Db("stubs/server/seed.json");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public Db db() {
        return db;
    }

    public String lastSmsCode(String phone) {
        return db.sms.get(phone);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        int code = 200;
        byte[] out;
        if (path.endsWith("/servlet/ReadFileServlet")) {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            out = db.files.get(q.get("modularName") + "/" + q.get("fileName"));
            type = "image/jpeg";
        } else if (path.contains("/download/")) {
            out = db.files.get(path.substring(path.indexOf("download/")));
            type = "application/vnd.android.package-archive";
        } else if (path.endsWith(".html")) {
            String page = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            List<JsonObject> rows = page(page, query(ex.getRequestURI().getRawQuery()));
            out = rows == null ? null : html(page, rows).getBytes("UTF-8");
            type = "text/html; charset=utf-8";
        } else if (path.endsWith("/ssoController/sso") || path.endsWith("/mainController/main")) {
            out = call(new String(read(ex.getRequestBody()), "UTF-8")).getBytes("UTF-8");
        } else {
            out = null;
        }
        if (out == null) {
            code = 404;
            out = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** One JSON request {"reqhead":{menuType,cmd},"body":{..}} to its reply {"rsphead":{svrcode,errmsg},"body":{..}}. */
    String call(String json) {
        JsonObject head = new JsonObject(), body;
        try {
            JsonObject req = JsonParser.parseString(json).getAsJsonObject();
            JsonObject h = req.getAsJsonObject("reqhead");
            body = dispatch(h.get("menuType").getAsInt(), h.get("cmd").getAsInt(),
                    req.has("body") ? req.getAsJsonObject("body") : new JsonObject());
            head.addProperty("svrcode", 0);
            head.addProperty("errmsg", "");
        } catch (RuntimeException e) {
            body = new JsonObject();
            head.addProperty("svrcode", 1);
            head.addProperty("errmsg", e instanceof Err ? e.getMessage() : "请求错误: " + e);
        }
        return GSON.toJson(o("rsphead", head, "body", body));
    }

    private JsonObject dispatch(int menuType, int cmd, JsonObject b) {
        switch (menuType * 100 + cmd) {
            case 0: return register(b);
            case 1: return login(b);
            case 2: return sendMsg(b);
            case 3: return forgetPwd(b, "password", "3");
            case 42: return forgetPwd(b, "salaryBillPwd", "2");
            case 4: return modifyPwd(b);
            case 41: return setSalaryPwd(b);
            case 5: return uploadPic(b);
            case 6: return checkUpdate();
            case 31: return o("areaList", where("areas", r -> is(r, "type", need(b, "TYPE"))));
            case 316: return o("depts", where("depts", r -> to(r, "sysId", s(b, "SYS_ID"))));
            case 907: return messages(b);
            case 313: return notice(b);
            case 107: case 109: case 110: case 113: return customer(cmd, b);
            case 507: case 509: case 510: case 513: return product(cmd, b);
            case 207: case 209: case 210: case 213: return culture(cmd, b);
            case 407: case 409: case 413: case 414: case 415: return food(cmd, b);
            case 707: case 708: case 709: case 710: case 713: return suggest(cmd, b);
            case 1007: return o("surveys", page(where("surveys", r -> to(r, "sysId", s(b, "SYS_ID"))
                    && like(r, "wenjuanTitle", s(b, "WENJUAN_TITLE")) && to(r, "deptId", s(b, "DEPT_ID"))), b));
            default:
                if (menuType == 11) {
                    boolean seeker = cmd >= 17 && cmd <= 27 || cmd == 32 || cmd == 33 || cmd == 37 || cmd == 39;
                    return seeker ? resume(cmd, b) : recruiting(cmd, b);
                }
                throw new Err("不支持的请求 " + menuType + "/" + cmd);
        }
    }

    // ---- accounts (sso, menuType 0)

    private JsonObject register(JsonObject b) {
        String phone = need(b, "USER_NAME");
        checkSms(phone, "1", need(b, "SMS_CODE"));
        if (db.find("users", "userName", phone) != null) {
            throw new Err("该手机号已注册");
        }
        JsonObject sys = db.t("systems").get(0);
        return o("userInfo", db.insert("users", "userId", o("userName", phone, "password", need(b, "PASSWORD"),
                "userType", "1", "sysId", sys.get("sysId"), "sysName", sys.get("sysName"), "roleType", 3,
                "roleName", "求职者", "lastTime", now(), "authoritys", new JsonObject())));
    }

    private JsonObject login(JsonObject b) {
        JsonObject u = user(need(b, "USER_NAME"));
        if (!need(b, "PASSWORD").equals(str(u, "password"))) {
            throw new Err("密码错误");
        }
        JsonObject info = u.deepCopy();
        u.addProperty("lastTime", now());
        return o("userInfo", info);
    }

    private JsonObject sendMsg(JsonObject b) {
        String phone = need(b, "USER_NAME"), type = need(b, "SMS_TYPE");
        boolean known = db.find("users", "userName", phone) != null;
        if ("1".equals(type) && known) {
            throw new Err("该手机号已注册");
        } else if (!"1".equals(type) && !known) {
            throw new Err("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        db.sms.put(phone + "/" + type, code);
        db.sms.put(phone, code);
        return new JsonObject();
    }

    private void checkSms(String phone, String type, String code) {
        if (!code.equals(db.sms.get(phone + "/" + type))) {
            throw new Err("验证码错误");
        }
        db.sms.remove(phone + "/" + type);
    }

    private JsonObject forgetPwd(JsonObject b, String field, String smsType) {
        JsonObject u = user(need(b, "USER_NAME"));
        checkSms(str(u, "userName"), smsType, need(b, "SMS_CODE"));
        u.addProperty(field, need(b, "PASSWORD"));
        return o("userInfo", u, "salaryBillPwd", u.get("salaryBillPwd"));
    }

    private JsonObject modifyPwd(JsonObject b) {
        JsonObject u = user(need(b, "USER_NAME"));
        String field = "2".equals(s(b, "OPERATE_TYPE")) ? "salaryBillPwd" : "password";
        if (!need(b, "OLD_PASSWORD").equals(str(u, field))) {
            throw new Err("原密码错误");
        } else if (!need(b, "PASSWORD").equals(need(b, "CONF_PASS"))) {
            throw new Err("两次输入的密码不一致");
        }
        u.addProperty(field, s(b, "PASSWORD"));
        return new JsonObject();
    }

    /** A first salary-bill password; one already set is changed through modifyPwd or reset through forgetPwd. */
    private JsonObject setSalaryPwd(JsonObject b) {
        JsonObject u = user(need(b, "USER_NAME"));
        if (str(u, "salaryBillPwd") != null) {
            throw new Err("工资条密码已设置");
        } else if (!need(b, "PASSWORD").equals(need(b, "CONF_PASS"))) {
            throw new Err("两次输入的密码不一致");
        }
        u.addProperty("salaryBillPwd", need(b, "PASSWORD"));
        return o("result", 1, "salaryBillPwd", u.get("salaryBillPwd"));
    }

    private JsonObject uploadPic(JsonObject b) {
        String name = store("user", need(b, "IMAGE"), s(b, "USER_PHOTO"));
        JsonObject u = db.find("users", "userId", s(b, "USER_ID"));
        if (u != null) {
            u.addProperty("userImgPath", name);
        }
        return o("userPhoto", name);
    }

    private JsonObject checkUpdate() {
        JsonObject c = db.clientInfo.deepCopy();
        String url = str(c, "netDownloadUrl");
        if (url != null && url.startsWith("/")) {
            c.addProperty("netDownloadUrl", host() + url);
        }
        return o("clientInfo", c);
    }

    private JsonObject user(String userName) {
        JsonObject u = db.find("users", "userName", userName);
        if (u == null) {
            throw new Err("用户不存在");
        }
        return u;
    }

    // ---- messages and notices

    private JsonObject messages(JsonObject b) {
        JsonObject u = db.find("users", "userId", s(b, "USER_ID"));
        long after = num(b, "JPUSH_MSG_ID", 0);
        return o("messages", where("messages", r -> Long.parseLong(str(r, "jpushMsgId")) > after
                && to(r, "sysId", s(b, "SYS_ID")) && to(r, "userId", s(b, "USER_ID")) && to(r, "deptId", str(u, "deptId"))));
    }

    private JsonObject message(int type, String title, String content, JsonElement dataId, String createName, JsonObject to) {
        JsonObject m = o("title", title, "content", content, "type", type, "dataId", dataId, "createName", createName, "sendTime", now());
        for (Map.Entry<String, JsonElement> e : to.entrySet()) {
            m.add(e.getKey(), e.getValue());
        }
        return db.insert("messages", "jpushMsgId", m);
    }

    private JsonObject notice(JsonObject b) {
        JsonObject n = db.insert("notices", "afficheId", o("title", need(b, "TITLE"), "content", need(b, "CONTENT"),
                "typeCode", b.get("TYPE_CODE"), "recipient", b.get("RECIPIENT"), "sysId", b.get("SYS_ID"),
                "sysName", b.get("SYS_NAME"), "employeeId", b.get("EMPLOYEE_ID"), "empName", b.get("EMP_NAME"), "creationTime", now()));
        return o("message", message(1, str(n, "title"), str(n, "content"), n.get("afficheId"), s(b, "EMP_NAME"),
                o("sysId", b.get("SYS_ID"), "deptId", b.get("RECIPIENT"))));
    }

    // ---- customers, products, culture

    private JsonObject customer(int cmd, JsonObject b) {
        if (cmd == 7) {
            return o("customers", page(where("customers", r -> to(r, "sysId", s(b, "SYS_ID"))
                    && like(r, "customerName", s(b, "CUSTOMER_NAME"))
                    && (num(b, "ROLE_TYPE", 0) < 3 || is(r, "employeeId", s(b, "EMPLOYEE_ID")))), b));
        } else if (cmd == 9) {
            db.delete("customers", "customerId", need(b, "CUSTOMER_ID"));
            return new JsonObject();
        }
        JsonObject c = obj(b, "CUSTOMER");
        if (cmd == 10) {
            return o("customer", merge(db.get("customers", "customerId", need(c, "customerId")), c, "sysId", "employeeId"));
        }
        JsonObject row = merge(new JsonObject(), c);
        row.add("sysId", b.get("SYS_ID"));
        row.add("employeeId", b.get("EMPLOYEE_ID"));
        return o("customer", db.insert("customers", "customerId", row));
    }

    private JsonObject product(int cmd, JsonObject b) {
        if (cmd == 7) {
            return o("products", page(where("products", r -> to(r, "sysId", s(b, "SYS_ID"))
                    && like(r, "productName", s(b, "PRODUCT_NAME"))), b));
        } else if (cmd == 9) {
            db.delete("products", "productId", need(b, "PRODUCT_ID"));
            return new JsonObject();
        }
        JsonObject p = obj(b, "PRODUCT"), row;
        if (cmd == 10) {
            row = db.get("products", "productId", need(p, "productId"));
            row.addProperty("productImages", images("pmc", b, str(row, "productImages")));
            merge(row, p, "productImages", "sysId");
        } else {
            row = merge(new JsonObject(), p);
            row.addProperty("productImages", images("pmc", b, ""));
            row.add("sysId", b.get("SYS_ID"));
            db.insert("products", "productId", row);
        }
        return o("product", row, "productImages", row.get("productImages"));
    }

    private JsonObject culture(int cmd, JsonObject b) {
        if (cmd == 7) {
            return o("cultures", shown(page(where("cultures", r -> to(r, "sysId", s(b, "SYS_ID"))
                    && like(r, "title", s(b, "TITLE"))), b), "creationTime"));
        } else if (cmd == 9) {
            db.delete("cultures", "corporateCultureId", need(b, "CORPORATE_CULTURE_ID"));
            return new JsonObject();
        }
        JsonObject c = obj(b, "CULTURE"), row;
        if (cmd == 10) {
            row = db.get("cultures", "corporateCultureId", need(c, "corporateCultureId"));
            row.addProperty("cultureImages", images("push", b, str(row, "cultureImages")));
            merge(row, c, "creationTime", "creator", "cultureImages", "deptName");
        } else {
            row = merge(new JsonObject(), c);
            row.addProperty("creationTime", System.currentTimeMillis());
            row.addProperty("cultureImages", images("push", b, ""));
            db.insert("cultures", "corporateCultureId", row);
        }
        String dept = s(b, "DEPT_NAME");
        row.addProperty("deptName", dept != null && !dept.isEmpty() ? dept : str(db.find("users", "employeeId", str(row, "creator")), "deptName"));
        return o("culture", row, "cultureImages", row.get("cultureImages"), "deptName", row.get("deptName"));
    }

    // ---- canteen menus, suggestions

    private JsonObject food(int cmd, JsonObject b) {
        switch (cmd) {
            case 7:
                return o("foodRecipesList", page(where("foodRecipes", r -> to(r, "sysId", s(b, "SYS_ID"))
                        && (like(r, "foodRecipesTitle", s(b, "FOOD_RECIPES_NAME")) || like(r, "canteenName", s(b, "FOOD_RECIPES_NAME")))), b));
            case 9:
                db.delete("foodRecipes", "foodRecipesId", need(b, "FOOD_RECIPES_ID"));
                return new JsonObject();
            case 14:
                return o("foodRecipesSubList", page(where("dishes", r -> to(r, "sysId", s(b, "SYS_ID"))
                        && like(r, "foodRecipesSubName", s(b, "FOOD_RECIPES_SUB_NAME"))), b));
            case 15:
                return o("canteens", where("canteens", r -> to(r, "sysId", s(b, "SYS_ID"))));
            default:
                JsonObject canteen = db.get("canteens", "canteenId", need(b, "CANTEEN_ID"));
                JsonObject f = db.insert("foodRecipes", "foodRecipesId", o("foodRecipesTitle", need(b, "FOOD_RECIPES_TITLE"),
                        "foodRecipesWeek", b.get("FOOD_RECIPES_WEEK"), "canteenId", canteen.get("canteenId"),
                        "canteenName", canteen.get("canteenName"), "sysId", b.get("SYS_ID"), "employeeId", b.get("EMPLOYEE_ID"),
                        "empName", b.get("EMP_NAME"), "creationTime", now()));
                if (b.has("FOOD_RECIPES_SUB")) {
                    for (JsonElement e : b.getAsJsonArray("FOOD_RECIPES_SUB")) {
                        JsonObject sub = merge(new JsonObject(), e.getAsJsonObject());
                        sub.add("foodRecipesId", f.get("foodRecipesId"));
                        db.insert("foodRecipesSubs", "foodRecipesSubId", sub);
                    }
                }
                return o("foodRecipes", f);
        }
    }

    private JsonObject suggest(int cmd, JsonObject b) {
        switch (cmd) {
            case 7:
                JsonObject u = db.find("users", "employeeId", s(b, "EMPLOYEE_ID"));
                boolean all = u != null && num(u, "roleType", 9) < 3;
                return o("suggests", shown(page(where("suggestions", r -> to(r, "sysId", s(b, "SYS_ID"))
                        && like(r, "title", s(b, "TITLE")) && (all || is(r, "creator", s(b, "EMPLOYEE_ID")))), b), "creationTime"));
            case 8:
                return o("suggests", shown(Collections.singletonList(db.get("suggestions", "suggestId", need(b, "SUGGEST_ID"))), "creationTime"));
            case 9:
                db.delete("suggestions", "suggestId", need(b, "SUGGEST_ID"));
                return new JsonObject();
            case 10:
                JsonObject row = db.get("suggestions", "suggestId", need(b, "SUGGEST_ID"));
                row.addProperty("feedback", need(b, "FEEDBACK"));
                row.addProperty("isFeedback", 1);
                row.add("handler", b.get("EMPLOYEE_ID"));
                row.addProperty("handlerName", str(db.find("users", "employeeId", s(b, "EMPLOYEE_ID")), "employeeName"));
                row.addProperty("lastModifyTime", now());
                return o("suggest", shown(Collections.singletonList(row), "creationTime").get(0));
            default:
                JsonObject sg = merge(new JsonObject(), obj(b, "SUGGEST"));
                sg.add("sysId", b.get("SYS_ID"));
                sg.add("creator", b.get("EMPLOYEE_ID"));
                sg.addProperty("creatorName", str(db.find("users", "employeeId", need(b, "EMPLOYEE_ID")), "employeeName"));
                sg.addProperty("isFeedback", 0);
                sg.addProperty("creationTime", System.currentTimeMillis());
                return o("suggest", db.insert("suggestions", "suggestId", sg));
        }
    }

    // ---- recruitment, job seeker side (menuType 11)

    private JsonObject resume(int cmd, JsonObject b) {
        if (cmd == 21) {
            return o("resumenList", where("resumes", r -> is(r, "userId", need(b, "USER_ID"))).stream()
                    .sorted(Comparator.comparing(r -> !is(r, "isDefault", "1"))).map(this::resumeFlags).collect(Collectors.toList()));
        } else if (cmd == 17) {
            String uid = need(b, "USER_ID");
            JsonObject r = db.insert("resumes", "resumeId", o("userId", b.get("USER_ID"), "status", 1, "isDefault", 0, "lastTime", now()));
            return o("resumeId", r.get("resumeId"), "userDetailsMap", db.find("userDetails", "userId", uid));
        } else if (cmd == 26) {
            String pos = s(b, "POSITION"), area = s(b, "AREA_CODE") == null ? "" : s(b, "AREA_CODE").replaceAll("0+$", "");
            return o("recruitmentList", page(where("recruitments", r -> is(r, "status", "1")
                    && (like(r, "position", pos) || like(r, "enterpriseName", pos))
                    && (area.isEmpty() || String.valueOf(str(r, "areaCode")).startsWith(area))), b).stream()
                    .map(r -> o("recruitmentId", r.get("recruitmentId"), "enterpriseName", r.get("enterpriseName"),
                            "modfiyTime", r.get("modfiyTime"), "position", r.get("position"), "areaCode", r.get("areaCode"),
                            "areaName", r.get("areaNames"), "payroll", r.get("payroll"), "educationalBackground", num(r, "educationalBackground", 0),
                            "isApplication", applied(s(b, "USER_ID"), str(r, "recruitmentId")) ? 1 : 0)).collect(Collectors.toList()));
        } else if (cmd == 27) {
            JsonObject resume = db.get("resumes", "resumeId", need(b, "RESUME_ID"));
            for (String id : need(b, "RECRUITMENT_ID").split(",")) {
                JsonObject rec = db.get("recruitments", "recruitmentId", id.trim());
                if (!applied(str(resume, "userId"), id.trim())) {
                    db.insert("applications", "resumeAssociateId", o("recruitmentId", rec.get("recruitmentId"), "resumeId", resume.get("resumeId"),
                            "userId", resume.get("userId"), "employeeId", rec.get("createId"), "applyTime", now()));
                }
            }
            return new JsonObject();
        } else if (cmd == 25 || cmd == 39) {
            if (cmd == 39) {
                db.delete("experiences", "experienceId", need(b, "EXPERIENCE_ID"));
                return new JsonObject();
            }
            return saved("experiences", "experienceId", obj(b, "EXPERIENCE"), null);
        } else if (cmd == 22) {
            return saved("userDetails", "userDetailsId", obj(b, "PERSONAL_INFORMATION"), "userId");
        } else if (cmd == 23) {
            return saved("careerObjectives", "careerObjectiveId", obj(b, "CAREER_OBJECTIVE"), "resumeId");
        } else if (cmd == 24) {
            return saved("educations", "educationalBackgroundId", obj(b, "EDUCATIONAL_BACKGROUND"), "resumeId");
        }
        String rid = need(b, "RESUME_ID");
        JsonObject r = db.get("resumes", "resumeId", rid);
        switch (cmd) {
            case 20:
                return o("educationalBackgroundList", where("educations", e -> is(e, "resumeId", rid)),
                        "experienceList", where("experiences", e -> is(e, "resumeId", rid)),
                        "careerObjectiveMap", db.find("careerObjectives", "resumeId", rid),
                        "userDetailsMap", db.find("userDetails", "userId", str(r, "userId")));
            case 37:
                r.addProperty("resumeName", need(b, "RESUME_NAME"));
                break;
            case 32:
                for (JsonObject x : where("resumes", y -> is(y, "userId", str(r, "userId")))) {
                    x.addProperty("isDefault", x == r ? 1 : 0);
                }
                return new JsonObject();
            case 18:
                r.addProperty("status", num(b, "STATUS", 0));
                return new JsonObject();
            case 19:
                db.t("resumes").remove(r);
                for (String t : new String[]{"careerObjectives", "educations", "experiences"}) {
                    db.t(t).removeIf(x -> is(x, "resumeId", rid));
                }
                return new JsonObject();
            default:
                break;
        }
        r.addProperty("lastTime", now());
        return o("lastTime", r.get("lastTime"));
    }

    /** A resume row with its part flags: 1 when that part is filled in. */
    private JsonObject resumeFlags(JsonObject r) {
        JsonObject c = r.deepCopy();
        String rid = str(r, "resumeId");
        c.addProperty("userDetailsId", db.find("userDetails", "userId", str(r, "userId")) != null ? 1 : 0);
        c.addProperty("careerObjectiveId", db.find("careerObjectives", "resumeId", rid) != null ? 1 : 0);
        c.addProperty("educationalBackgroundId", db.find("educations", "resumeId", rid) != null ? 1 : 0);
        c.addProperty("experienceId", db.find("experiences", "resumeId", rid) != null ? 1 : 0);
        return c;
    }

    /** Saves a resume part (new, or found by id or by the other key) and touches the resume. */
    private JsonObject saved(String table, String idField, JsonObject src, String otherKey) {
        JsonObject resume = db.get("resumes", "resumeId", need(src, "resumeId"));
        JsonObject row = db.find(table, idField, str(src, idField));
        if (row == null && otherKey != null) {
            row = db.find(table, otherKey, str(src, otherKey));
        }
        if (row == null) {
            row = db.insert(table, idField, merge(new JsonObject(), src));
        } else {
            merge(row, src);
        }
        resume.addProperty("lastTime", now());
        return o("result", 1, idField, row.get(idField));
    }

    private boolean applied(String userId, String recruitmentId) {
        return !where("applications", a -> is(a, "userId", userId) && is(a, "recruitmentId", recruitmentId)).isEmpty();
    }

    // ---- recruitment, recruiting party side (menuType 11)

    private JsonObject recruiting(int cmd, JsonObject b) {
        switch (cmd) {
            case 28:
                JsonObject src = obj(b, "RECRUITMENT"), row;
                if (str(src, "recruitmentId") == null) {
                    row = merge(new JsonObject(), src);
                    JsonObject sys = db.find("systems", "sysId", str(src, "sysId"));
                    fill(row, "enterpriseName", str(sys, "sysName"));
                    fill(row, "areaNames", str(sys, "areaName"));
                    fill(row, "areaCode", str(sys, "areaCode"));
                    fill(row, "status", 1);
                    row.addProperty("createTime", now());
                    db.insert("recruitments", "recruitmentId", row);
                } else {
                    row = merge(db.get("recruitments", "recruitmentId", str(src, "recruitmentId")), src, "createId", "createTime", "sysId", "areaCode");
                }
                row.addProperty("modfiyTime", now());
                return o("recruitment", row);
            case 34:
                return o("recruitmentList", page(where("recruitments", r -> is(r, "createId", need(b, "EMPLOYEE_ID"))), b));
            case 36:
                db.delete("recruitments", "recruitmentId", need(b, "RECRUITMENT_ID"));
                return new JsonObject();
            case 29:
                return o("recruitmentList", page(where("applications", a -> is(a, "employeeId", need(b, "EMPLOYEE_ID"))), b)
                        .stream().map(this::inboxRow).collect(Collectors.toList()));
            case 30:
                String id = need(b, "RESUME_ASSOCIATE_ID");
                feedback(db.delete("applications", "resumeAssociateId", id), "简历暂不合适", "认为您投递 %s 的简历暂不合适");
                db.t("collections").removeIf(c -> is(c, "resumeAssociateId", id));
                return new JsonObject();
            case 38:
                JsonObject a = db.get("applications", "resumeAssociateId", need(b, "RESUME_ASSOCIATE_ID"));
                if (db.find("collections", "resumeAssociateId", str(a, "resumeAssociateId")) == null) {
                    db.insert("collections", "collectResumeId", o("resumeAssociateId", a.get("resumeAssociateId"), "employeeId", b.get("EMPLOYEE_ID")));
                    feedback(a, "简历已被收藏", "收藏了您投递 %s 的简历");
                }
                return o("recruitmentList", Collections.singletonList(inboxRow(a)));
            case 40:
                db.delete("collections", "collectResumeId", need(b, "COLLECT_RESUME_ID"));
                return new JsonObject();
            case 43:
                JsonObject ap = db.get("applications", "resumeAssociateId", need(b, "RESUME_ASSOCIATE_ID"));
                JsonObject rec = db.find("recruitments", "recruitmentId", str(ap, "recruitmentId"));
                JsonObject inv = db.insert("invitations", "inviteId", o("resumeAssociateId", ap.get("resumeAssociateId"),
                        "resumeId", b.get("RESUME_ID"), "inviteTime", need(b, "INVITE_TIME"), "empId", b.get("EMP_ID"),
                        "sysId", b.get("SYS_ID"), "userId", ap.get("userId"), "recruitmentId", ap.get("recruitmentId")));
                message(10, "面试邀请", str(rec, "enterpriseName") + " 邀请您于 " + str(inv, "inviteTime") + " 面试 " + str(rec, "position"),
                        inv.get("inviteId"), str(db.find("users", "employeeId", s(b, "EMP_ID")), "employeeName"), o("userId", ap.get("userId")));
                return o("result", 1);
            default:
                throw new Err("不支持的请求 11/" + cmd);
        }
    }

    /** The recruiter's answer to an application: a row of the applicant's that inviteDetail.html shows, and its type-9 (投递反馈) message. */
    private void feedback(JsonObject ap, String title, String what) {
        JsonObject rec = db.find("recruitments", "recruitmentId", str(ap, "recruitmentId"));
        String text = str(rec, "enterpriseName") + " " + String.format(what, str(rec, "position"));
        JsonObject fb = db.insert("invitations", "inviteId", o("resumeAssociateId", ap.get("resumeAssociateId"), "resumeId", ap.get("resumeId"),
                "userId", ap.get("userId"), "recruitmentId", ap.get("recruitmentId"), "feedback", text, "feedbackTime", now()));
        message(9, title, text, fb.get("inviteId"), str(db.find("users", "employeeId", str(ap, "employeeId")), "employeeName"), o("userId", ap.get("userId")));
    }

    /** An application as the recruiter's inbox row (ResumeCollection). */
    private JsonObject inboxRow(JsonObject a) {
        String rid = str(a, "resumeId"), uid = str(a, "userId");
        JsonObject d = db.find("userDetails", "userId", uid), col = db.find("collections", "resumeAssociateId", str(a, "resumeAssociateId"));
        String work = str(d, "workingTime"), name = str(d, "userName");
        return o("resumeId", a.get("resumeId"), "resumeAssociateId", a.get("resumeAssociateId"),
                "userName", name != null ? name : str(db.find("users", "userId", uid), "userName"),
                "lastTime", str(db.find("resumes", "resumeId", rid), "lastTime"),
                "jobCategory", str(db.find("careerObjectives", "resumeId", rid), "jobCategory"), "sex", d == null ? null : d.get("sex"),
                "spanYears", work != null && work.matches("\\d{4}.*") ? Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(work.substring(0, 4)) : 0,
                "educationalBackground", str(db.find("educations", "resumeId", rid), "educationalBackground"),
                "collectResumeId", col == null ? 0 : col.get("collectResumeId"));
    }

    // ---- the web pages the app opens (WebActivity), from the tables

    /** The rows a page shows: the record its query names with the record's parts, or its list; null when the record is not there. */
    private List<JsonObject> page(String page, Map<String, String> q) {
        JsonObject r;
        switch (page) {
            case "afficheDetail":
                return rows(db.find("notices", "afficheId", q.get("afficheId")));
            case "salaryBillDetail":
                return rows(db.find("salaryBills", "salaryBillId", q.get("salaryBillId")));
            case "messageDetail":
                return rows(db.find("messages", "jpushMsgId", q.get("messageId")));
            case "positionDetail": case "jobDetail":
                return rows(db.find("recruitments", "recruitmentId", q.get("recruitmentId")));
            case "inviteDetail":
                r = db.find("invitations", "inviteId", q.get("inviteId"));
                return rows(r, db.find("recruitments", "recruitmentId", str(r, "recruitmentId")));
            case "foodRecipesDetail":
                return rows(db.find("foodRecipes", "foodRecipesId", q.get("foodRecipesId")),
                        where("foodRecipesSubs", x -> is(x, "foodRecipesId", q.get("foodRecipesId"))));
            case "jlPreview":
                r = db.find("resumes", "resumeId", q.get("resumeId"));
                return rows(r, db.find("userDetails", "userId", str(r, "userId")), where("careerObjectives", x -> is(x, "resumeId", q.get("resumeId"))),
                        where("educations", x -> is(x, "resumeId", q.get("resumeId"))), where("experiences", x -> is(x, "resumeId", q.get("resumeId"))));
            case "wenjuan":
                return rows(db.find("surveys", "id", q.get("wenjuanId")), where("questions", x -> is(x, "wenjuanId", q.get("wenjuanId"))));
            case "factoryRegulationsList": case "factorySystemList": case "factoryISOList":
                String ruleType = String.valueOf(Arrays.asList("factoryRegulationsList", "factorySystemList", "factoryISOList").indexOf(page) + 1);
                return where("rules", x -> is(x, "ruleType", ruleType) && is(x, "sysId", q.get("sysId")));
            case "relaxedMomentList":
                return db.t("relaxedMoments");
            default:
                return null;
        }
    }

    /** The record, then its parts (rows or lists of rows); null without the record. */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> rows(JsonObject record, Object... parts) {
        if (record == null) {
            return null;
        }
        List<JsonObject> l = new ArrayList<JsonObject>(Collections.singletonList(record));
        for (Object p : parts) {
            if (p instanceof List) {
                l.addAll((List<JsonObject>) p);
            } else if (p != null) {
                l.add((JsonObject) p);
            }
        }
        return l;
    }

    /** Plain HTML: the page's name, then each row as a table of field: value; pullLoadData() is the app's pull-up call. */
    private static String html(String page, List<JsonObject> rows) {
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + esc(page) + "</title>"
                + "<script>function pullLoadData(){location.reload();}</script></head><body><h3>" + esc(page) + "</h3>");
        for (JsonObject r : rows) {
            h.append("<table>");
            for (Map.Entry<String, JsonElement> e : r.entrySet()) {
                String v = Db.k(e.getValue());
                h.append("<tr><th>").append(esc(e.getKey())).append("</th><td>").append(esc(v != null ? v : e.getValue().toString())).append("</td></tr>");
            }
            h.append("</table>");
        }
        return h.append("</body></html>").toString();
    }

    // ---- shared helpers

    private List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return db.t(table).stream().filter(p).collect(Collectors.toList());
    }

    /** Newest first, page PAGE_NO (from 1) of PAGE_SIZE (10) rows. */
    static List<JsonObject> page(List<JsonObject> rows, JsonObject b) {
        List<JsonObject> l = new ArrayList<JsonObject>(rows);
        Collections.reverse(l);
        int size = num(b, "PAGE_SIZE", PAGE), from = Math.max(0, (num(b, "PAGE_NO", 1) - 1) * size);
        return from >= l.size() ? new ArrayList<JsonObject>() : l.subList(from, Math.min(l.size(), from + size));
    }

    /** Copies with the epoch-millis field shown as "yyyy-MM-dd HH:mm:ss". */
    static List<JsonObject> shown(List<JsonObject> rows, String field) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject r : rows) {
            JsonObject c = r.deepCopy();
            if (str(r, field) != null) {
                c.addProperty(field, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(r.get(field).getAsLong())));
            }
            l.add(c);
        }
        return l;
    }

    /** Stores uploaded images: names already stored stay, Base64 ones are saved under new names. */
    private String images(String modular, JsonObject b, String old) {
        List<String> names = new ArrayList<String>();
        List<String> kept = old == null ? new ArrayList<String>() : Arrays.asList(old.split(","));
        if (b.has("IMAGES")) {
            for (JsonElement e : b.getAsJsonArray("IMAGES")) {
                String v = e.getAsString();
                names.add(kept.contains(v) || db.files.containsKey(modular + "/" + v) ? v : store(modular, v, null));
            }
        }
        return String.join(",", names);
    }

    private String store(String modular, String base64, String name) {
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new Err("图片数据错误");
        }
        if (data.length == 0) {
            throw new Err("图片数据错误");
        }
        if (name == null || name.isEmpty()) {
            name = modular + System.currentTimeMillis() + "_" + (++fileSeq) + ".jpg";
        }
        db.files.put(modular + "/" + name, data);
        return name;
    }

    static JsonObject merge(JsonObject row, JsonObject src, String... keep) {
        List<String> k = Arrays.asList(keep);
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            if (!k.contains(e.getKey())) {
                row.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return row;
    }

    private static void fill(JsonObject row, String f, Object v) {
        if ((str(row, f) == null || str(row, f).isEmpty()) && v != null) {
            row.add(f, GSON.toJsonTree(v));
        }
    }

    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof List) {
                JsonArray a = new JsonArray();
                for (Object x : (List<?>) v) {
                    a.add((JsonElement) x);
                }
                r.add((String) kv[i], a);
            } else if (v != null) {
                r.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
            }
        }
        return r;
    }

    static String s(JsonObject b, String k) {
        return b == null ? null : Db.k(b.get(k));
    }

    static String str(JsonObject row, String f) {
        return s(row, f);
    }

    static String need(JsonObject b, String k) {
        String v = s(b, k);
        if (v == null || v.isEmpty()) {
            throw new Err("缺少参数 " + k);
        }
        return v;
    }

    static JsonObject obj(JsonObject b, String k) {
        JsonElement e = b.get(k);
        if (e == null || !e.isJsonObject()) {
            throw new Err("缺少参数 " + k);
        }
        return e.getAsJsonObject();
    }

    static int num(JsonObject b, String k, int def) {
        String v = s(b, k);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v);
    }

    static boolean is(JsonObject row, String f, String v) {
        return v != null && v.equals(str(row, f));
    }

    /** The row is for everyone (no value in f) or for v. */
    static boolean to(JsonObject row, String f, String v) {
        return str(row, f) == null || str(row, f).equals(v);
    }

    static boolean like(JsonObject row, String f, String key) {
        return key == null || key.isEmpty() || str(row, f) != null && str(row, f).contains(key);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> query(String q) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<String, String>();
        for (String p : q == null ? new String[0] : q.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) {
                m.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
