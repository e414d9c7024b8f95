/*
 * Copies a bundled asset into the private support_apk directory, and offers close, a quiet close
 * helper that DownloadUtils also uses.
 */
package com.torlelia.framework.util;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsUtils {

    /**
     * Copies the asset dir + name to getDir("support_apk")/name. The target file is returned even
     * when the app ships no such asset.
     */
    public static File releaseFile(Context context, String dir, String name) {
        File target = new File(context.getDir("support_apk", Context.MODE_PRIVATE), name);
        InputStream in = null;
        OutputStream out = null;
        // dir is joined to name as is, so it must end with a slash, as in "plugins/images/" +
        // name.
        try {
            in = context.getAssets().open(dir + name);
            // FileOutputStream replaces any earlier content of the target.
            out = new FileOutputStream(target);
            // A total of -1 turns progress reporting off in copy.
            DownloadUtils.copy(in, out, -1, null);
        } catch (FileNotFoundException e) {
            // A missing asset is only logged; the returned target may not exist, or may be left
            // over from an earlier copy.
            Logger.log("no asset " + dir + name);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed even on failure; close ignores null and swallows close
            // errors.
            close(in);
            close(out);
        }
        return target;
    }

    static void close(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }
}
