/*
 * Process-wide mutable state that is filled from the API's app data and read across the app. Two
 * analytics helpers send an event through MainApplication's shared instance, one with a single
 * "value" parameter and one with no parameters.
 */
package app.ften.proxy.utils;

import android.os.Bundle;

import app.ften.proxy.MainApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfigs {
    public static JSONObject APP_DATA = new JSONObject();
    public static long APPLICATION_LOAD_TIME = 3000;
    // seconds
    public static long SAVE_DATA_LIFE_TIME = 86400;
    public static JSONArray FREE_SERVERS_LIST = new JSONArray();

    public static void logAdsEvent(String name, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("value", value);
        MainApplication.mFirebaseAnalytics.logEvent(name, bundle);
    }

    public static void logClickEvent(String name) {
        MainApplication.mFirebaseAnalytics.logEvent(name, new Bundle());
    }
}
