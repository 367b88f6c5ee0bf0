/*
 * Deletes old log files from one directory after uploading a JSON pointer to the newest finished
 * log. start runs deleteExpiredLogs on a new thread through CleanTask, and the method is
 * synchronized so overlapping runs take turns.
 */
package unnamed;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogCleaner {

    private File logDir = null;
    private Uploader uploader = null;

    public LogCleaner(String logDir, Uploader uploader) {
        this.logDir = new File(logDir);
        this.uploader = uploader;
    }

    /**
     * Produces {"type":"id","error":<path>}, or an empty string if building the JSON throws.
     */
    private static String buildErrorJson(String filePath) {
        JSONObject result = new JSONObject();
        try {
            result.put("type", "id");
            result.put("error", filePath);
        } catch (Exception e) {
            return "";
        }

        return result.toString();
    }

    final synchronized void deleteExpiredLogs() throws JSONException {
        if (null == logDir) {
            return;
        }

        if (!logDir.exists() || !logDir.isDirectory() || logDir.list().length == 0) {
            return;
        }

        List<String> sortLst = new ArrayList<String>();
        String[] fileNames = logDir.list();
        for (String fileName : fileNames) {
            sortLst.add(fileName);
        }

        // Names sort as strings, so yyyyMMdd.log names fall in date order with the newest last;
        // deletion takes a prefix of this list.
        Collections.sort(sortLst);

        String lastFileName = sortLst.get(sortLst.size() - 1);

        // Number of leading sorted files to delete; starts as all of them.
        int cleanFiles = sortLst.size();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date now = Calendar.getInstance().getTime();
        String todayFileName = sdf.format(now) + ".log";

        // today's log is still being written, so the one before it is reported instead
        if (lastFileName.equals(todayFileName)) {
            // When today's file is the only one, there is nothing finished to report or delete.
            if (sortLst.size() < 2) {
                return;
            }

            lastFileName = sortLst.get(sortLst.size() - 2);
            cleanFiles--;
        }

        String absolutePath = PathUtil.join(logDir.getAbsolutePath(), lastFileName);
        String content = buildErrorJson(absolutePath);
        if (!uploader.upload(content)) {
            // A failed upload keeps the reported file by shrinking the deleted prefix. Example:
            // three files ending in today's gives cleanFiles 2 and reports the second; success
            // deletes the first two, failure only the first.
            cleanFiles--;
        }

        for (int i = 0; i < cleanFiles; i++) {
            String fileName = sortLst.get(i);
            File file = new File(logDir, fileName);
            file.delete();
        }
    }

    public final void start() {
        new Thread(new CleanTask(this)).start();
    }

}
