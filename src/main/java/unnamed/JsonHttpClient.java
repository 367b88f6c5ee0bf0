/*
 * Makes one blocking request on the calling thread, so on Android it cannot run on the main
 * thread.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// POSTs a JSON body and returns the reply text; throws on a bad URL, a failed connection or an error status.
public class JsonHttpClient {

    public static String send(String url, String json) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Each timeout is 10000 ms, so a stalled connect or read gives up after ten seconds
            // instead of waiting forever.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            // For an error status (4xx or 5xx) getInputStream throws an IOException, so the body
            // of an error reply is never read.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1)
                reply.write(buffer, 0, read);
            in.close();
            return reply.toString("UTF-8");
        } finally {
            // Runs even when writing or reading throws.
            conn.disconnect();
        }
    }
}
