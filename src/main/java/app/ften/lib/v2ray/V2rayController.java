package app.ften.lib.v2ray;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import app.ften.lib.v2ray.services.V2rayVPNService;
import app.ften.lib.v2ray.utils.AppConfigsV2ray;

public class V2rayController {
    public interface StateListener {
        void onStateChanged(AppConfigsV2ray.V2RAY_STATES state, long connectedSeconds);
    }

    private static StateListener stateListener;

    public static void init(Context context, int iconRes, String appName) {
        AppConfigsV2ray.APPLICATION_ICON = iconRes;
        AppConfigsV2ray.APPLICATION_NAME = appName;
    }

    public static AppConfigsV2ray.V2RAY_STATES getConnectionState() {
        return AppConfigsV2ray.V2RAY_STATE;
    }

    public static void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public static void StartV2ray(Context context, String remark, String config, String[] dnsServers, ArrayList<String> blockedApps) {
        setState(AppConfigsV2ray.V2RAY_STATES.V2RAY_CONNECTING, 0);
        context.startService(new Intent(context, V2rayVPNService.class).putExtra("COMMAND", "START")
                .putExtra("REMARK", remark).putExtra("CONFIG", config)
                .putExtra("DNS", dnsServers).putStringArrayListExtra("BLOCKED", blockedApps));
    }

    public static void StopV2ray(Context context) {
        if (V2rayVPNService.instance == null)
            setState(AppConfigsV2ray.V2RAY_STATES.V2RAY_DISCONNECTED, 0);
        else
            context.startService(new Intent(context, V2rayVPNService.class).putExtra("COMMAND", "STOP"));
    }

    // Called on the main thread (by the controller and the service).
    public static void setState(AppConfigsV2ray.V2RAY_STATES state, long connectedSeconds) {
        AppConfigsV2ray.V2RAY_STATE = state;
        if (stateListener != null) stateListener.onStateChanged(state, connectedSeconds);
    }
}
