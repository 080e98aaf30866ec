/*
 * Static wrapper over one private SharedPreferences file, "app_preferences". setPreferenceContext
 * must run before any other method, because they all use the field it sets. Writes use apply, so
 * they reach memory at once and disk later. A server is stored as its JSON text.
 */
package app.ften.proxy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class PreferencesUtils {
    private static SharedPreferences preferences;

    public static void setPreferenceContext(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static String getStringSinglePrefs(String key, String def) {
        return preferences.getString(key, def);
    }

    public static void setStringSinglePref(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void removeSinglePref(String key) {
        preferences.edit().remove(key).apply();
    }

    public static void saveServer(JSONObject server) {
        setStringSinglePref("selected_server", server.toString());
    }
}
