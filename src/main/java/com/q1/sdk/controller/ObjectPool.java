/*
 * Keeps one lazily created instance per class and hands the same object out on later requests.
 * autoCreateIfNotExist is synchronized, so two threads asking for the same class get one shared
 * object. A class needs a public no-argument constructor; if creation throws, null is returned and
 * nothing is stored, so the next call tries again.
 */
package com.q1.sdk.controller;

import java.util.HashMap;
import java.util.Map;

public class ObjectPool {

    private static volatile Map<String, Object> sObjectPool = new HashMap<String, Object>();

    private static ObjectPool sInstance;

    private ObjectPool() {

    }

    public static synchronized Object autoCreateIfNotExist(Class<?> className) {
        // The key is the simple name only, so classes with the same simple name in different
        // packages share one entry.
        String identity = className.getSimpleName();
        // 已存在
        if (sObjectPool.containsKey(identity)) {
            return sObjectPool.get(identity);
        }

        // 实例化并添加
        Object object = null;
        try {
            object = className.newInstance();
            sObjectPool.put(identity, object);
        } catch (Exception e) {
        }

        return object;
    }

    public static ObjectPool getInstance() {
        if (sInstance == null) {
            synchronized (ObjectPool.class) {
                if (sInstance == null) {
                    sInstance = new ObjectPool();
                }
            }
        }
        return sInstance;
    }

}
