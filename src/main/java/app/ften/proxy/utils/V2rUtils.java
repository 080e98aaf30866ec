/*
 * Looks up the API address from the application meta-data on each call. Any exception in the
 * lookup, such as an absent meta-data bundle, gives an empty string instead of escaping.
 */
package app.ften.proxy.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import app.ften.proxy.MainApplication;

public class V2rUtils {

    // The API address: the manifest's <application> meta-data "api_url".
    public String getDom() {
        try {
            Context context = MainApplication.appContext;
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("api_url");
        } catch (Exception ignored) {
            return "";
        }
    }
}
