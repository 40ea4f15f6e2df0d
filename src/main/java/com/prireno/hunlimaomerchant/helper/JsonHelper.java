/*
 * Converts between JSON and objects through one shared default Gson. Every public call fetches it
 * via gainGson, which holds it behind a soft reference so memory pressure can drop it.
 */
package com.prireno.hunlimaomerchant.helper;

import com.google.gson.Gson;

import java.lang.ref.SoftReference;
import java.lang.reflect.Type;

/**
 * Json帮助类
 */
public class JsonHelper {

    private static SoftReference<Gson> gsonSoftReference;

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gainGson().fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return gainGson().fromJson(json, typeOfT);
    }

    public static String toJson(Object src) {
        return gainGson().toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return gainGson().toJson(src, typeOfSrc);
    }

    /**
     * 获取Gson实例
     */
    private static Gson gainGson() {
        // Builds a new Gson when none was ever made or the collector cleared the referent. The
        // static field has no locking, so first calls on several threads may each build one.
        if (gsonSoftReference == null || gsonSoftReference.get() == null)
            gsonSoftReference = new SoftReference<>(new Gson());
        return gsonSoftReference.get();
    }

}
