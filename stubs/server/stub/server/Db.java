// Backend replacement for the EER app's server: its in-memory tables, seeded from stubs/server/seed.json.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Db {
    /** Rows per table, field names as in the app's beans. */
    public final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
    /** Answer of CHECK_FOR_UPDATES; tests may change versionCode. */
    public JsonObject clientInfo;
    /** Stored uploads, key "modularName/fileName". */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** SMS codes sent, key "phone/smsType" and "phone" (last one). */
    final Map<String, String> sms = new HashMap<String, String>();

    Db(String seedPath) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), "UTF-8")).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonElement r : e.getValue().getAsJsonArray()) {
                    t(e.getKey()).add(r.getAsJsonObject());
                }
            }
        }
        clientInfo = seed.getAsJsonObject("clientInfo");
    }

    public List<JsonObject> t(String table) {
        List<JsonObject> rows = tables.get(table);
        if (rows == null) {
            tables.put(table, rows = new ArrayList<JsonObject>());
        }
        return rows;
    }

    /** Value as comparable text: 12, 12.0 and "12" all give "12". */
    static String k(JsonElement e) {
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return null;
        }
        String s = e.getAsString();
        return e.getAsJsonPrimitive().isNumber() && s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    public JsonObject find(String table, String field, String value) {
        for (JsonObject r : t(table)) {
            if (value != null && value.equals(k(r.get(field)))) {
                return r;
            }
        }
        return null;
    }

    JsonObject get(String table, String field, String value) {
        JsonObject r = find(table, field, value);
        if (r == null) {
            throw new EerServer.Err("记录不存在: " + field + "=" + value);
        }
        return r;
    }

    /** Adds the row with the next free id (a string id if the table keeps string ids). */
    JsonObject insert(String table, String idField, JsonObject row) {
        long max = 0;
        boolean text = false;
        for (JsonObject r : t(table)) {
            String id = k(r.get(idField));
            if (id != null) {
                max = Math.max(max, Long.parseLong(id));
                text = !r.get(idField).getAsJsonPrimitive().isNumber();
            }
        }
        if (text) {
            row.addProperty(idField, String.valueOf(max + 1));
        } else {
            row.addProperty(idField, max + 1);
        }
        t(table).add(row);
        return row;
    }

    JsonObject delete(String table, String field, String value) {
        JsonObject r = get(table, field, value);
        t(table).remove(r);
        return r;
    }
}
