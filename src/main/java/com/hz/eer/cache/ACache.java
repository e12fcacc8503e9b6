/*
 * Stores each value in its own file, named by its key, inside one cache directory. Serializable
 * objects go through Java object streams and bitmaps are written as PNG. Both readers return null
 * when the file is missing, and getAsObject also returns null when reading fails. clear deletes
 * the files directly inside the directory.
 */
package com.hz.eer.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.hz.eer.application.EERApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件缓存,每个key一个文件
 */
public class ACache {

    private File cacheDir;

    /**
     * mkdirs creates the directory on first use and does nothing when it already exists.
     */
    private ACache(File dir) {
        cacheDir = dir;
        cacheDir.mkdirs();
    }

    // 应用缓存目录下的子目录
    public static ACache get(String name) {
        // EERApplication.applicationContext must be set before the first call, since its cache dir
        // is the parent.
        return get(new File(EERApplication.applicationContext.getCacheDir(), name));
    }

    public static ACache get(File dir) {
        return new ACache(dir);
    }

    /**
     * This overwrites any file already stored under the key; exceptions are printed and not passed
     * to the caller.
     */
    public void put(String key, Serializable value) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(cacheDir, key)));
            out.writeObject(value);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void put(String key, Bitmap value) {
        try {
            FileOutputStream out = new FileOutputStream(new File(cacheDir, key));
            // For PNG the quality value 100 is ignored because the format is lossless.
            value.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        File file = new File(cacheDir, key);
        if (!file.exists())
            return null;
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            // The caller must cast the result; a stored class whose serialVersionUID has since
            // changed fails to read, and the method returns null.
            Object obj = in.readObject();
            in.close();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Bitmap getAsBitmap(String key) {
        File file = new File(cacheDir, key);
        if (!file.exists())
            return null;
        // BitmapFactory.decodeFile also returns null when the file can't be decoded.
        return BitmapFactory.decodeFile(file.getPath());
    }

    public void clear() {
        // listFiles returns null for a missing or unreadable directory, hence the check;
        // File.delete does not remove a subdirectory that still has files.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
