/*
 * Opens a connection, copies the whole body into memory in 4 KB reads and decodes it as text.
 */
package common.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain blocking HTTP GET, for use off the main thread.
 */
public final class HttpDataTaskHelper {

    private HttpDataTaskHelper() {
    }

    /**
     * Returns the body as UTF-8 text; a status of 400 or more throws.
     */
    public static String getDataTask(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("GET");
            // HttpURLConnection throws IOException here for error statuses, which leaves the
            // method through the finally block.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            // The response's declared charset is ignored; the bytes are always read as UTF-8.
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on any exception.
            conn.disconnect();
        }
    }
}
