package com.a.a.c;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in: the shrunk name under which the code uses Gson's TypeToken. An anonymous subclass
 * {@code new a<X>(){}} captures X, and getType() returns it for com.a.a.j to hand on to Gson.
 */
public class a<T> {
    protected a() {
    }

    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
