/*
 * Converts objects to JSON and back through one Gson instance shared in a static field.
 */
package com.hz.eer.utils;

import com.google.gson.Gson;

/**
 * json与对象互转
 */
public class GsonUtils {

    private static Gson gson = new Gson();

    public static String objectToJson(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T jsonToObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
