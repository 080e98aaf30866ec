package app.ften.lib.v2ray.utils;

public class AppConfigsV2ray {
    public enum V2RAY_STATES { V2RAY_CONNECTED, V2RAY_CONNECTING, V2RAY_DISCONNECTED }

    public static V2RAY_STATES V2RAY_STATE = V2RAY_STATES.V2RAY_DISCONNECTED;
    public static int APPLICATION_ICON;
    public static String APPLICATION_NAME;
}
