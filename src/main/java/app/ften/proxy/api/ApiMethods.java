/*
 * Builds POST requests to the endpoint from MainApplication.VPNUtils.getDom(). Each request
 * carries the device info map gathered once in initialize, plus an action key and action-specific
 * fields. initialize must run first, since every request method reads DeviceInfo.
 */
package app.ften.proxy.api;

import android.app.Activity;

import app.ften.proxy.MainApplication;
import app.ften.proxy.network.HTTPRequestListener;
import app.ften.proxy.network.HttpRequestWrapper;
import app.ften.proxy.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public final class ApiMethods {

    /**
     * Null until initialize runs; the put and the HashMap copy constructor below throw
     * NullPointerException while it is null.
     */
    private static Map<String, String> DeviceInfo;

    public static void initialize(Activity activity) {
        DeviceInfo = new DeviceUtils(activity).getDeviceInfo();
    }

    public static void getAppData(Activity activity, HTTPRequestListener listener) {
        // This is the shared DeviceInfo map rather than a copy, so "action" stays in it until the
        // next request sets its own.
        Map<String, String> values = DeviceInfo;
        values.put("action", "app_data");
        HttpRequestWrapper.POSTRequest(activity, MainApplication.VPNUtils.getDom(), values, listener);
    }

    public static void setUserContact(Activity activity, boolean speedIssue, boolean connectionIssue, boolean adsIssue, boolean serversIssue, boolean applicationIssue, String description, String email, HTTPRequestListener listener) {
        // Copied so the contact fields do not land in the shared map that later requests send.
        Map<String, String> values = new HashMap<>(DeviceInfo);
        values.put("action", "contact");
        values.put("speed_issue", DeviceUtils.getValueOfBoolean(speedIssue));
        values.put("connection_issue", DeviceUtils.getValueOfBoolean(connectionIssue));
        values.put("ads_issue", DeviceUtils.getValueOfBoolean(adsIssue));
        values.put("servers_issue", DeviceUtils.getValueOfBoolean(serversIssue));
        values.put("application_issue", DeviceUtils.getValueOfBoolean(applicationIssue));
        values.put("description", description);
        values.put("email", email);
        HttpRequestWrapper.POSTRequest(activity, MainApplication.VPNUtils.getDom(), values, listener);
    }

    public static void setEvent(Activity activity, String name, String description, HTTPRequestListener listener) {
        // Copied for the same reason; only the copy's "action" is overwritten, and any value
        // getAppData left in the shared map stays there.
        Map<String, String> values = new HashMap<>(DeviceInfo);
        values.put("action", "event");
        values.put("event_name", name);
        values.put("event_description", description);
        HttpRequestWrapper.POSTRequest(activity, MainApplication.VPNUtils.getDom(), values, listener);
    }
}
