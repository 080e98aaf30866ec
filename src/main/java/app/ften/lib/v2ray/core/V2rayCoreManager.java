package app.ften.lib.v2ray.core;

import libv2ray.CoreEngine;

public class V2rayCoreManager {
    public static int CONNECTION_LIMITATION_TIME = 3600;
    private static CoreEngine engine;

    public static boolean startCore(String config) {
        stopCore();
        try {
            engine = new CoreEngine();
            engine.start(config);
            return true;
        } catch (Exception e) {
            engine = null;
            return false;
        }
    }

    public static void stopCore() {
        if (engine != null) engine.stop();
        engine = null;
    }

    public static boolean isCoreRunning() {
        return engine != null && engine.isRunning();
    }
}
