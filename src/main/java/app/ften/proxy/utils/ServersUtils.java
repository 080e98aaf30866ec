/*
 * Reads the cached app data to publish the server list and choose the selected server. It then
 * copies the connection-time settings into static fields that the screens and the connection limit
 * read. Each construction recomputes all of this, and a missing required key throws JSONException
 * out of the constructor.
 */
package app.ften.proxy.utils;

import app.ften.lib.v2ray.V2rayController;
import app.ften.lib.v2ray.core.V2rayCoreManager;
import app.ften.lib.v2ray.utils.AppConfigsV2ray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServersUtils {
    public static JSONObject SELECTED_SERVER;
    public static String Boost_TITLE_EN = "", Boost_DESC_EN = "", NORMAL_CONNECTION_TIME_EN_DIALOG = "";
    // seconds
    public static int NORMAL_CONNECTION_TIME_LIMIT = 3600, SUPER_CONNECTION_TIME_LIMIT = 7200;
    public static int CONNECTION_TIME_ADS_TYPE = 0;
    public static boolean IS_ADS_LOADED = false;

    /**
     * SELECTED_SERVER is the list's entry with the saved vpn_server_id. refreshSelected is false
     * only when opened from the disconnect button: a saved server the list lacks is then kept.
     */
    public ServersUtils(boolean refreshSelected) throws JSONException {
        JSONArray servers = AppConfigs.APP_DATA.getJSONArray("servers_details");
        AppConfigs.FREE_SERVERS_LIST = servers;

        JSONObject saved = null;
        try {
            // A saved value that is missing or cannot be parsed leaves saved null, so the search
            // below is skipped.
            saved = new JSONObject(PreferencesUtils.getStringSinglePrefs("selected_server", ""));
        } catch (Exception ignored) {
        }
        SELECTED_SERVER = null;
        // Example: a saved id of "9" that no list entry has finds nothing. SELECTED_SERVER then
        // becomes saved itself when refreshSelected is false, and otherwise the entry at index 0.
        for (int i = 0; SELECTED_SERVER == null && saved != null && i < servers.length(); i++) {
            if (servers.getJSONObject(i).getString("vpn_server_id").equals(saved.optString("vpn_server_id")))
                SELECTED_SERVER = servers.getJSONObject(i);
        }
        if (SELECTED_SERVER == null && !refreshSelected)
            SELECTED_SERVER = saved;
        if (SELECTED_SERVER == null)
            SELECTED_SERVER = servers.optJSONObject(0);

        JSONObject settings = AppConfigs.APP_DATA.getJSONObject("server_setting_details");
        Boost_TITLE_EN = settings.getString("boost_title");
        Boost_DESC_EN = settings.getString("boost_description");
        NORMAL_CONNECTION_TIME_EN_DIALOG = settings.getString("connection_time_description");
        NORMAL_CONNECTION_TIME_LIMIT = settings.getInt("normal_connection_time");
        SUPER_CONNECTION_TIME_LIMIT = settings.getInt("super_connection_time");
        CONNECTION_TIME_ADS_TYPE = settings.getInt("connection_time_ads_type");

        // A running connection keeps a boost it has earned.
        if (V2rayController.getConnectionState() != AppConfigsV2ray.V2RAY_STATES.V2RAY_CONNECTED)
            V2rayCoreManager.CONNECTION_LIMITATION_TIME = NORMAL_CONNECTION_TIME_LIMIT;
    }
}
