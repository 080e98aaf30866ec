/*
 * Drives app startup. It fetches the app config from the server, or uses a cached copy when the
 * request fails and the cache is still fresh. The config is stored in AppConfigs.APP_DATA, and the
 * ads, banner, update, blocked-apps, servers, custom-dialog and blocked-countries helpers are
 * built from it. Offline and parse failures show an error whose retry restarts getAppData. The
 * caller's APIJobListener is reached only through AdMob initialization, after the
 * blocked-countries check passes.
 */
package app.ften.proxy.api;

import android.app.Activity;
import android.content.Context;

import app.ften.proxy.ads.AdsServicesWrapper;
import app.ften.proxy.ads.BannerServicesWrapper;
import app.ften.proxy.ads.admob.AdmobWrapper;
import app.ften.proxy.ads.custom.CustomDialog;
import app.ften.proxy.dialogs.UpdateDialog;
import app.ften.proxy.network.NetworkUtils;
import app.ften.proxy.utils.AppConfigs;
import app.ften.proxy.utils.BanAppsUtils;
import app.ften.proxy.utils.BanCountriesUtils;
import app.ften.proxy.utils.PreferencesUtils;
import app.ften.proxy.utils.ServersUtils;

import org.json.JSONObject;

public final class ApiJobHandler {

    /**
     * This must run before any request, because every ApiMethods call reads the device info it
     * fills.
     */
    public static void setConstructors(Activity activity) {
        ApiMethods.initialize(activity);
    }

    public static void getAppData(Activity activity, Context context, APIJobListener listener) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            NetworkUtils.showNetworkError(activity, "Network Error",
                    "No internet connection , please check your connection and retry.",
                    "NETWORK_ERROR", false,
                    () -> getAppData(activity, context, listener));
        } else {
            ApiMethods.getAppData(activity, wrapper -> {
                // On a failed request, the cached response is used if it is younger than
                // SAVE_DATA_LIFE_TIME seconds. Otherwise a server error with retry is shown and
                // logged.
                if (!wrapper.isAPIResponseSuccess()) {
                    if (isSaveDataOk()) {
                        getAppDataFromSave(activity, context, listener);
                    } else {
                        NetworkUtils.showNetworkError(activity, "Server Error",
                                "Application can`t connect to server, please retry.",
                                wrapper.getHTTPResponse(), false,
                                () -> getAppData(activity, context, listener));
                        setEvent(activity, "Network_Exception", wrapper.getHTTPResponse());
                    }
                } else {
                    try {
                        // A malformed response or an unknown status, which parse_app_data throws
                        // with the server's message, ends here.
                        parse_app_data(activity, context, wrapper.getJSONResponse(), listener);
                    } catch (Exception ex) {
                        setEvent(activity, "Network_Exception", ex.toString());
                        NetworkUtils.showNetworkError(activity, "Invalid Server Response",
                                "Application can`t validate server responses, retry later.",
                                ex.toString(), false,
                                () -> getAppData(activity, context, listener));
                    }
                }
            });
        }
    }

    public static void getAppDataFromSave(Activity activity, Context context, APIJobListener listener) {
        try {
            // With no cache, the default "{}" has no status key, so getString throws and the error
            // with retry is shown.
            parse_app_data(activity, context, new JSONObject(PreferencesUtils.getStringSinglePrefs("app_data", "{}")), listener);
        } catch (Exception ex) {
            NetworkUtils.showNetworkError(activity, "Invalid Server Response",
                    "Application can`t validate server responses, retry later.",
                    ex.toString(), false,
                    () -> getAppData(activity, context, listener));
        }
    }

    private static void parse_app_data(Activity activity, Context context, JSONObject jsonObject, APIJobListener listener) throws Exception {
        if (jsonObject.getString("status").equals("success")) {
            // APP_DATA is set first because the helpers constructed below, CustomDialog among
            // them, read it.
            AppConfigs.APP_DATA = jsonObject.getJSONObject("result");
            AppConfigs.APPLICATION_LOAD_TIME = AppConfigs.APP_DATA.getLong("app_load_timeout");
            new AdsServicesWrapper(activity, AppConfigs.APP_DATA.getJSONObject("ad_services_details"));
            new BannerServicesWrapper(activity, AppConfigs.APP_DATA.getJSONObject("banner_services_details"));
            new UpdateDialog(activity, AppConfigs.APP_DATA);
            new BanAppsUtils(activity, AppConfigs.APP_DATA.getJSONArray("blocked_apps_details"));

            // A launch intent with action FROM_DISCONNECT_BTN passes false to ServersUtils; any
            // other action passes true.
            if ("FROM_DISCONNECT_BTN".equals(activity.getIntent().getAction())) {
                new ServersUtils(false);
            } else {
                new ServersUtils(true);
            }

            new CustomDialog(activity);
            // The response is cached and AdMob started only when the country is not blocked, so a
            // blocked country never reaches OnJobDone.
            new BanCountriesUtils(activity, AppConfigs.APP_DATA.getJSONObject("blocked_countries_details"), isBlocked -> {
                if (!isBlocked) {
                    PreferencesUtils.setStringSinglePref("app_data", jsonObject.toString());
                    PreferencesUtils.setStringSinglePref("app_data_save_time", String.valueOf(System.currentTimeMillis() / 1000L));
                    // OnJobDone runs from AdmobWrapper's onLoadDone, after SDK initialization or
                    // its timeout.
                    AdmobWrapper.initAdmobWrapper(activity, context, listener::OnJobDone);
                }
            });

        } else if (jsonObject.getString("status").equals("device_blocked")) {
            // The blocked-device response is cached too, so it is replayed if a later request
            // fails while the cache is fresh.
            PreferencesUtils.setStringSinglePref("app_data", jsonObject.toString());
            PreferencesUtils.setStringSinglePref("app_data_save_time", String.valueOf(System.currentTimeMillis() / 1000L));
            NetworkUtils.showNetworkError(activity, "your device is blocked",
                    "Your device has been permanently blocked due to suspicious activity. Contact support for more information.",
                    jsonObject.getString("message"), false, null);

        } else {
            // Any other status becomes an exception carrying the server's message, which the
            // callers turn into the Invalid Server Response error.
            throw new Exception(jsonObject.getString("message"));
        }
    }

    public static void setEvent(Activity activity, String eventName, String eventDescription) {
        // Fire-and-forget: the response listener does nothing.
        ApiMethods.setEvent(activity, eventName, eventDescription, httpResponseWrapper -> { });
    }


    public static void setConnectionStatus(Activity activity, String status, String message, String code, String details, String time, boolean is_premium) {
    }

    private static boolean isSaveDataOk() {
        try {
            // The save time is stored in epoch seconds. The default 100000 makes a never-saved
            // cache look almost as old as the current epoch time, so it counts as stale unless the
            // lifetime is that long. A non-numeric value returns false.
            long lastUpdateClock = Long.parseLong(PreferencesUtils.getStringSinglePrefs("app_data_save_time", "100000"));
            return ((System.currentTimeMillis() / 1000L) - lastUpdateClock) < AppConfigs.SAVE_DATA_LIFE_TIME;
        } catch (Exception ex) {
            return false;
        }
    }
}
