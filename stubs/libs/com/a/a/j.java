package com.a.a;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Stand-in: the shrunk name under which the code uses Gson. Each call is handed on to
 * com.google.gson.Gson.
 */
public class j {
    private final Gson gson = new Gson();

    public String a(Object src) {
        return gson.toJson(src);
    }

    public String a(Object src, Type typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }

    public <T> T a(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T a(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
