// Stand-in for the proxy core (an engine that is not rebuilt here). It takes the JSON config,
// checks that it is well formed with at least one outbound that names its protocol, and reports
// running from start() until close(). It moves no traffic.
package v2ray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Instance {
    private final JSONObject config;
    private boolean running;

    public Instance(String config) throws JSONException {
        this.config = new JSONObject(config);
        JSONArray outbounds = this.config.getJSONArray("outbounds");
        if (outbounds.length() == 0) {
            throw new JSONException("no outbound");
        }
        for (int i = 0; i < outbounds.length(); i++) {
            outbounds.getJSONObject(i).getString("protocol");
        }
    }

    public void start(int tunFd) {
        running = true;
    }

    public boolean isRunning() {
        return running;
    }

    public void close() {
        running = false;
    }
}
