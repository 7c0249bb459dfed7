/*
 * Reads a localized string by id from the context's Resources; an unknown id throws.
 */
package com.valrobex.weam.utils;

import android.content.Context;
import android.content.res.Resources;

public class Resource {
    public static String readString(Context context, Integer id) {
        Resources resources = context.getResources();
        return resources.getString(id);
    }
}
