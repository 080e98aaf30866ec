package app.ften.proxy.ads;

import android.app.Activity;

import org.json.JSONObject;

public class BannerServicesWrapper {
    public static JSONObject BANNER_DETAILS = new JSONObject();

    public BannerServicesWrapper(Activity activity, JSONObject banner_services_details) {
        BANNER_DETAILS = banner_services_details;
    }
}
