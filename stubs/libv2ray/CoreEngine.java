// Stand-in for the v2ray core engine (not served here): takes a config JSON with outbounds, runs as a flag, no networking.
package libv2ray;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoreEngine {
    private boolean running;

    public void start(String config) throws Exception {
        JSONArray outbounds = new JSONObject(config).optJSONArray("outbounds");
        if (outbounds == null || outbounds.length() == 0) throw new Exception("config has no outbounds");
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
