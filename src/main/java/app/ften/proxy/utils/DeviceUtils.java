/*
 * Gathers device and app facts into a string map. It also offers two static helpers: one turns a
 * boolean into "1" or "0", the other checks a dotted IPv4 address.
 */
package app.ften.proxy.utils;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.alvoria.f10vpn.BuildConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceUtils {
    private final Activity activity;

    public DeviceUtils(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> getDeviceInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("device_id", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        info.put("device_model", Build.MANUFACTURER + " " + Build.MODEL);
        info.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        info.put("app_version", String.valueOf(BuildConfig.VERSION_CODE));
        info.put("package_name", activity.getPackageName());
        info.put("language", Locale.getDefault().getLanguage());
        info.put("country", Locale.getDefault().getCountry());
        return info;
    }

    public static String getValueOfBoolean(boolean value) {
        return value ? "1" : "0";
    }

    public static boolean isValidIP(String ip) {
        return ip != null && ip.matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    }
}
