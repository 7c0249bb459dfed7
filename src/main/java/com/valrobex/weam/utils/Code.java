/*
 * Logs debug messages through Android Log only while the shared debug_mode flag is true.
 */
package com.valrobex.weam.utils;

import android.util.Log;

public class Code {
    public static Boolean debug_mode = false;

    public static void debug(String tag, String message) {
        if (debug_mode)
            Log.d(tag, message);
    }
}
