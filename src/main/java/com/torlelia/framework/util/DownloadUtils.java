/*
 * Fetches a URL over HttpURLConnection into a file, and copies a stream to another in 8 KB chunks
 * while reporting percentage progress. download checks for HTTP 200 before opening the file, so a
 * failed reply throws IOException and leaves the target untouched. copy is shared with
 * AssetsUtils, which passes no total and no listener.
 */
package com.torlelia.framework.util;

import com.torlelia.framework.update.UpdateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtils {

    /**
     * Downloads url into file, replacing it.
     */
    public static void download(String url, File file) throws IOException {
        download(url, file, null);
    }

    /**
     * Downloads url into file, telling the listener the percentage done when the size is known.
     */
    public static void download(String url, File file, UpdateListener listener) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = null;
        OutputStream out = null;
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("download " + url + ": " + connection.getResponseCode());
            }
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            // getContentLength is -1 when the server sends no length, and that turns progress
            // reports off in copy.
            copy(in, out, connection.getContentLength(), listener);
        } finally {
            // Streams and the connection are released for success and failure alike; a copy that
            // fails midway leaves a partial file.
            AssetsUtils.close(in);
            AssetsUtils.close(out);
            connection.disconnect();
        }
    }

    /**
     * Copies in to out, telling the listener, when there is one, the percentage of total done.
     */
    static void copy(InputStream in, OutputStream out, long total, UpdateListener listener) throws IOException {
        long done = 0;
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
            done += len;
            // A total of 0 or less skips reporting, which also avoids dividing by zero. The float
            // maths keeps fractions: for example, 8192 of 3145728 bytes reports about 0.26.
            if (listener != null && total > 0) {
                listener.onProgress(done * 100f / total);
            }
        }
    }
}
