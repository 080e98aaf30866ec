package app.ften.proxy.utils;

import android.app.Activity;

import org.json.JSONArray;

import java.util.ArrayList;

public class BanAppsUtils {
    // The listed apps installed here: the VPN start leaves them out of the tunnel.
    public static ArrayList<String> BLOCKED_APPS = new ArrayList<>();

    public BanAppsUtils(Activity activity, JSONArray apps) {
        ArrayList<String> installed = new ArrayList<>();
        for (int i = 0; i < apps.length(); i++) {
            try {
                activity.getPackageManager().getPackageInfo(apps.getString(i), 0);
                installed.add(apps.getString(i));
            } catch (Exception ignored) {
            }
        }
        BLOCKED_APPS = installed;
    }
}
