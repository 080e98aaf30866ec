package app.ften.proxy.ads;

import android.app.Activity;

import org.json.JSONObject;

public class AdsServicesWrapper {
    private static JSONObject AD_TOKENS = new JSONObject();

    public AdsServicesWrapper(Activity activity, JSONObject ad_services_details) {
        AD_TOKENS = ad_services_details;
    }

    /**
     * The token object, or null when absent. Without includeDisabled a token whose ad_status is
     * not "enable" counts as absent.
     */
    public static JSONObject getToken(String name, boolean includeDisabled) {
        JSONObject token = AD_TOKENS.optJSONObject(name);
        if (token == null || (!includeDisabled && !"enable".equals(token.optString("ad_status"))))
            return null;
        return token;
    }
}
