/*
 * Keeps string lists on disk with Java serialization, one file per key in an ACache folder under
 * the app's cache directory. get makes sure the folder exists and returns a new instance each
 * time, so instances share only the files. putList wraps the list in a TestList before writing and
 * getAsList casts back to that wrapper, so both sides rely on the same type.
 */
package com.solranex.master.ceramicsbusinesslisting.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 简单的文件缓存：每个 key 一个文件，放在应用缓存目录的 ACache 文件夹下，重启后仍在。
 * 列表经 TestList 序列化保存。
 */
public class ACache {
    private File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context ctx) {
        File f = new File(ctx.getCacheDir(), "ACache");
        // The mkdirs result is not checked; it is false whenever the folder already exists, which
        // is the usual case after the first call.
        f.mkdirs();
        return new ACache(f);
    }

    /**
     * 保存字符串列表
     */
    public void putList(String key, List<String> value) {
        // The wrapper is serialized with the list in it, so the list's class and elements must be
        // serializable; any failure is printed and not reported to the caller.
        TestList<String> t = new TestList<String>();
        t.list = value;
        ObjectOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so saving under a key that is already
            // in use replaces the old list.
            out = new ObjectOutputStream(new FileOutputStream(new File(cacheDir, key)));
            out.writeObject(t);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取字符串列表，没有保存过（或读取失败）时返回 null
     */
    @SuppressWarnings("unchecked")
    public List<String> getAsList(String key) {
        File file = new File(cacheDir, key);
        // A missing file and any read or cast failure below both return null, so a caller cannot
        // tell them apart.
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return ((TestList<String>) in.readObject()).list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
