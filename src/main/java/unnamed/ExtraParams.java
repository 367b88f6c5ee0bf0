/*
 * Chat message with content type 11 that carries a JSON params object and a map of named on/off
 * options.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExtraParams extends ChatMessage {
    private JSONObject params = new JSONObject();
    private Map<String, Boolean> options = new HashMap<>();

    public ExtraParams() {
        setContentType(11);
    }

    public JSONObject getParams() {
        return this.params;
    }

    public void setParams(JSONObject jsonObject) {
        this.params = jsonObject;
    }

    public void setOption(String key, boolean enabled) {
        this.options.put(key, enabled);
    }

    public boolean isOptionEnabled(String key) {
        Boolean bool = this.options.get(key);
        // A key that was never set reads as disabled.
        return bool != null && bool;
    }

    /**
     * Returns true as soon as any stored option is true, and false for an empty map.
     */
    public boolean hasEnabledOption() {
        for (Boolean bool : this.options.values()) {
            if (bool) {
                return true;
            }
        }
        return false;
    }
}
