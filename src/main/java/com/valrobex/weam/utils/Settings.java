/*
 * Persists app preferences as strings in one private SharedPreferences file, with loadString and
 * saveString as the base that every other method builds on. Lists are stored comma-joined, alias
 * maps as Gson JSON, and passwords under per-device keys. Unit getters treat a missing value as
 * Celsius or hPa and convert readings only when another unit string is stored.
 */
package com.valrobex.weam.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrobex.weam.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class Settings {
    public static final int CLOSE_ACTIVITY_PERIOD = 30;
    private static String PREFERENCES_NAME = "com.valrobex.weam.app";

    /**
     * Names are joined with commas and split on commas when read, so a name containing a comma
     * comes back as separate entries.
     */
    public static void addDeviceToBlackList(Context context, String device_name) {
        ArrayList<String> devices = Settings.loadDeviceBlacklist(context);
        if (!devices.contains(device_name)) {
            devices.add(device_name);
            Settings.saveString(context, "device_blacklist", TextUtils.join(",", devices));
        }
    }

    public static void removeDeviceFromBlackList(Context context, String device_name) {
        ArrayList<String> devices = Settings.loadDeviceBlacklist(context);
        if (devices.contains(device_name)) {
            devices.remove(device_name);
            Settings.saveString(context, "device_blacklist", TextUtils.join(",", devices));
        }
    }

    public static ArrayList<String> loadDeviceBlacklist(Context context) {
        // An empty stored value splits into one empty string, which remove("") drops, so a fresh
        // install yields an empty list; only the first empty entry is removed.
        ArrayList<String> devices = new ArrayList<String>(Arrays.asList(Settings.loadString(context, "device_blacklist").split(",")));
        devices.remove("");
        return devices;
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(Settings.PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editValue = prefs.edit();
        editValue.putString(key, value);
        // commit writes synchronously before returning, so an immediate loadString sees the new
        // value.
        editValue.commit();
    }

    public static String loadString(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(Settings.PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Keys that were never saved read as the empty string, which callers test for instead of
        // null.
        String value = prefs.getString(key, "");
        return value;
    }

    public static void saveStringHashMap(Context context, String key, HashMap<String, String> aliases) {
        Settings.saveString(context, key, new Gson().toJson(aliases));
    }

    public static HashMap<String, String> loadStringHashMap(Context context, String key) {
        String aliases_json = Settings.loadString(context, key);
        Type stringStringMap = new TypeToken<HashMap<String, String>>(){}.getType();
        // When nothing was saved the JSON is empty and Gson returns null, so callers must check
        // for null, as getDeviceAlias does.
        return new Gson().fromJson(aliases_json, stringStringMap);
    }

    /**
     * Falls back to the device name when no alias map exists or the map has no entry for that
     * name.
     */
    public static String getDeviceAlias(Context context, String device_name) {
        String alias = device_name;
        HashMap<String, String> aliases = Settings.loadStringHashMap(context, "aliases");
        if (aliases != null && aliases.containsKey(device_name)) {
            alias = aliases.get(device_name);
        }
        return alias;
    }


    public static void setDeviceDecryptionPassword(Context context, String device_name, String password) {
        // Each device gets its own key, so an unknown device reads back an empty password.
        String key_name = "decryption_password_" + device_name;
        Settings.saveString(context, key_name , password);
    }

    public static String getDeviceDecryptionPassword(Context context, String device_name) {
        String key_name = "decryption_password_" + device_name;
        String password = Settings.loadString(context, key_name);
        return password;
    }

    public static void saveDevicesOrder(Context context, ArrayList<String> order) {
        Settings.saveString(context, "devices_order" , TextUtils.join(",", order));
    }

    public static ArrayList<String> loadDevicesOrder(Context context) {
        String order_raw = Settings.loadString(context, "devices_order");
        // Unlike the blacklist, empty entries are kept, so an empty store gives a list holding one
        // empty string.
        return new ArrayList<String>(Arrays.asList(order_raw.split(",")));
    }

    public static String getPressureUnit(Context context) {
        String pressure_unit = Settings.loadString(context, "pressure_unit");
        return (pressure_unit.equals("")) ? context.getResources().getString(R.string.pressure_unit_hpa) : pressure_unit;
    }

    public static double getPressure(Context context, double pressure) {
        String pressure_unit = Settings.loadString(context, "pressure_unit");
        if (!(pressure_unit.equals("") || pressure_unit.equals(context.getResources().getString(R.string.pressure_unit_hpa)))) {
            // Converts hPa to inHg for any stored unit other than empty or the hPa string; 1013.25
            // becomes about 29.92.
            pressure /= 33.8638866667;
        }
        return pressure;
    }

    public static String getTemperatureUnit(Context context) {
        String temperature_unit = Settings.loadString(context, "temperature_unit");
        return (temperature_unit.equals("") || temperature_unit.equals(context.getResources().getString(R.string.temperature_unit_celsius))) ? context.getResources().getString(R.string.temperature_unit_celsius) : temperature_unit;
    }

    public static double getTemperature(Context context, double temperature) {
        String temperature_unit = Settings.loadString(context, "temperature_unit");
        if (!(temperature_unit.equals("") || temperature_unit.equals(context.getResources().getString(R.string.temperature_unit_celsius)))) {
            // Converts Celsius to Fahrenheit, so 25 becomes 77; as in getPressure, any non-empty
            // unit other than Celsius triggers the conversion.
            temperature = (temperature * 1.8) + 32;
        }
        return temperature;
    }
}
