/*
 * Stores and reads single objects with Java serialization, one file per name, in the app's private
 * directory "local_cache". The directory path is worked out once and kept in a static field; later
 * calls only recreate the directory if it was deleted. Both operations print and swallow every
 * exception, so a caller sees failure only as a null load.
 */
package com.fenneza.traffic.surface.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The type Object file cache.
 *
 */
public final class ObjectFileCache {
    /**
     * Set on the first cacheDir call and never cleared afterwards.
     */
    private static String cacheDirPath = null;

    /**
     * Cache dir file.
     *
     * @param context the context
     * @return the file
     */
    @SuppressWarnings("deprecation")
    private static File cacheDir(Context context) {
        if (cacheDirPath == null) {
            File dir = context.getDir("local_cache", Context.MODE_PRIVATE);
            // Clearing write access for everyone and then granting it back to the owner leaves the
            // directory writable only by this app.
            dir.setWritable(false, false);
            dir.setWritable(true, true);
            cacheDirPath = dir.getAbsolutePath();
        }
        File cacheDir = new File(cacheDirPath);
        // Recreates the directory if it was removed after the path was cached.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        return cacheDir;
    }

    /**
     * Load object object.
     *
     * @param context  the context
     * @param filename the filename
     * @return the object
     */
    public static Object loadObject(Context context, String filename) {
        Object obj = null;
        FileInputStream fileIn = null;
        ObjectInputStream objectIn = null;
        try {
            File file = new File(cacheDir(context), filename);
            if (!file.exists()) {
                // A missing file returns null, the same as a failed read or a stored null.
                return null;
            }
            fileIn = new FileInputStream(file);
            objectIn = new ObjectInputStream(fileIn);
            // The caller must cast the result. A stream that no longer matches the current class
            // fails here and yields null.
            obj = objectIn.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileIn != null) {
                    fileIn.close();
                }
                if (objectIn != null) {
                    objectIn.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * Save object.
     *
     * @param context  the context
     * @param obj      the obj
     * @param filename the filename
     */
    public static void saveObject(Context context, Object obj, String filename) {
        FileOutputStream fileOut = null;
        ObjectOutputStream objectOut = null;
        try {
            File file = new File(cacheDir(context), filename);
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream truncates an existing file, so each save replaces the previous
            // object.
            fileOut = new FileOutputStream(file);
            objectOut = new ObjectOutputStream(fileOut);
            // obj must be Serializable; otherwise writeObject throws, and the exception is printed
            // and ignored.
            objectOut.writeObject(obj);
            objectOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (objectOut != null) {
                    objectOut.close();
                }
                if (fileOut != null) {
                    fileOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
