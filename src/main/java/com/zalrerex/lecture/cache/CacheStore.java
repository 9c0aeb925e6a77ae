/*
 * Process-wide key/value cache with a memory map in front of one serialized file per key under
 * cache_store in the app cache directory. get falls back to disk and keeps what it reads in
 * memory; put writes to both, and remove clears both.
 */
package com.zalrerex.lecture.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本地对象缓存：内存中一份，磁盘上一份（应用缓存目录下的序列化文件）
 */
public class CacheStore {
    private static CacheStore instance;
    private final File dir;
    private final Map<String, Object> memory = new ConcurrentHashMap<>();

    private CacheStore(Context context) {
        dir = new File(context.getCacheDir(), "cache_store");
        dir.mkdirs();
    }

    /**
     * The first caller's context fixes the directory; contexts passed later are ignored.
     */
    public static synchronized CacheStore getInstance(Context context) {
        if (instance == null) {
            instance = new CacheStore(context);
        }
        return instance;
    }

    public Object get(String key) {
        Object value = memory.get(key);
        // A memory miss falls back to the file named by the key. A file that fails to deserialize
        // is deleted, so later gets return null without retrying it.
        if (value == null) {
            File file = new File(dir, key);
            if (file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    value = in.readObject();
                    memory.put(key, value);
                } catch (Exception e) {
                    file.delete();
                }
            }
        }
        return value;
    }

    public void put(String key, Serializable value) {
        // A null value removes the key, because ConcurrentHashMap rejects null values.
        if (value == null) {
            remove(key);
            return;
        }
        memory.put(key, value);
        // A failed disk write is only printed, and the value stays in memory for this process.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void remove(String key) {
        memory.remove(key);
        new File(dir, key).delete();
    }
}
