/*
 * Loads an apk's classes into the running app. install reaches into the context class loader's
 * pathList and asks it to build dex elements for the file, with optimised output in the private
 * support_dex directory. It then stores a new dexElements array with those elements appended.
 * sInstalled records each file's absolute path after a successful append, and isInstalled only
 * reads that set; both methods lock on the class.
 */
package com.torlelia.framework.multidex;

import android.content.Context;

import org.joor.Reflect;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Appends the dex of an apk to the app's class loader, as platform multidex does: the apk's
 * elements made by the loader's DexPathList go after its own dexElements.
 */
public class Multidex {

    private static final Set<String> sInstalled = new HashSet<>();

    public static synchronized boolean isInstalled(Context context, File apk) {
        return sInstalled.contains(apk.getAbsolutePath());
    }

    /**
     * Does nothing when the file is absent; throws when the class loader can't take the dex.
     */
    public static synchronized void install(Context context, File apk) {
        if (!apk.isFile()) {
            return;
        }
        try {
            Reflect pathList = Reflect.on(context.getClassLoader()).field("pathList");
            ArrayList<File> files = new ArrayList<>();
            files.add(apk);
            File optimizedDir = context.getDir("support_dex", Context.MODE_PRIVATE);
            ArrayList<IOException> suppressed = new ArrayList<>();
            Object[] added = pathList.call("makePathElements", files, optimizedDir, suppressed).get();
            Object[] old = pathList.get("dexElements");
            // The new array keeps the old array's element type; a plain Object[] could not be
            // stored in the field, whose type is the element array.
            Object[] all = (Object[]) Array.newInstance(old.getClass().getComponentType(), old.length + added.length);
            System.arraycopy(old, 0, all, 0, old.length);
            // The apk's elements go after the app's own, and class lookup walks the array in
            // order, so a class present in both still loads from the app.
            System.arraycopy(added, 0, all, old.length, added.length);
            pathList.set("dexElements", all);
            // Recorded only after the field is replaced, so a failed install leaves isInstalled
            // false.
            sInstalled.add(apk.getAbsolutePath());
        } catch (Exception e) {
            throw new RuntimeException("Multidex installation failed: " + apk, e);
        }
    }
}
