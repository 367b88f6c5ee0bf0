/*
 * Builds one comma-separated log line: a timestamp taken when toString is called, not at
 * construction, then app id, event, user id, session id and three parameters. A parameter of 20 or
 * more characters is cut to its first 20, so a 25-character value loses its last 5.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class LogRecord {

    private String appId;
    private String event;
    private String userId;
    private String sessionId;
    private String param1;
    private String param2;
    private String param3;

    public LogRecord(String appId, String event, String userId, String sessionId, String param1, String param2, String param3) {
        this.appId = appId;
        this.event = event;
        this.userId = userId;
        this.sessionId = sessionId;
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
    }

    @Override
    public final String toString() {
        // Millisecond-precision timestamp; a new formatter is made on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date time = Calendar.getInstance().getTime();
        StringBuffer result = new StringBuffer(format.format(time)).append("," + appId).append("," + event).append("," + userId).append("," + sessionId);

        if (!StringUtil.isEmpty(param1) && param1.length() >= 20) {
            result.append("," + param1.substring(0, 20));
        } else {
            result.append("," + param1);
        }

        if (!StringUtil.isEmpty(param2) && param2.length() >= 20) {
            result.append("," + param2.substring(0, 20));
        } else {
            result.append("," + param2);
        }

        if (!StringUtil.isEmpty(param3) && param3.length() >= 20) {
            result.append("," + param3.substring(0, 20));
        } else {
            result.append("," + param3);
        }

        return result.toString();
    }
}
