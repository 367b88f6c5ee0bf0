/*
 * Holds an event name and a JSON object of string key/value pairs that callers fill with put and
 * read back through getData.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPayload {
    private String name;
    private JSONObject data = new JSONObject();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A JSONException is only logged at debug level, so the caller is not told and the pair is
     * left out.
     */
    public void put(String key, String value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            SdkLog.logDebug("set event error " + e.toString());
        }

    }

    public JSONObject getData() {
        return data;
    }
}
