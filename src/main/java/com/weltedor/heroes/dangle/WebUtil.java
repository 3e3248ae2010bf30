/*
 * Sends a POST with an empty body and returns the whole response as UTF-8 text, using one timeout
 * both for connecting and for each read.
 */
package com.weltedor.heroes.dangle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebUtil {
    /**
     * POST 请求，返回应答正文；连接或读取超时、出错时抛出 IOException
     */
    public static String postData(String url, int timeoutMs) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setDoOutput(true);
            // Closing the output stream with nothing written sends the request with an empty body;
            // the response can only be read after this.
            conn.getOutputStream().close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // Copies the body in chunks of up to 1024 bytes until read returns -1 at end of
            // stream.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on an exception alike, so the connection is released even when
            // connecting or reading throws.
            conn.disconnect();
        }
    }
}
