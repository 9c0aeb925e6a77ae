/*
 * Keeps the logged-in User and TeacherInfo in static fields backed by CacheStore, so they persist
 * across restarts. init must run first to obtain the store. Until then loadFromCache does nothing,
 * and the setters depend on the store being set. Getters reload from the cache when their
 * in-memory copy is null, and isLoad limits that reload to once per init.
 */
package com.zalrerex.lecture.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalrerex.lecture.cache.CacheStore;
import com.zalrerex.lecture.model.bean.TeacherInfo;
import com.zalrerex.lecture.model.bean.User;

public class LectureDataRepository {
    private static CacheStore cacheStore;
    private static final String userCacheKey = "lecture_user";
    private static final String teacherInfoCacheKey = "lecture_teacher_info";
    private static User cachedUser;
    private static TeacherInfo cachedTeacherInfo;

    /**
     * 初始化缓存并从本地缓存加载
     */
    public static void init(@NonNull Context context) {
        // Resetting isLoad forces a fresh read, even if an earlier init had already loaded.
        cacheStore = CacheStore.getInstance(context.getApplicationContext());
        isLoad = false;
        loadFromCache();
    }

    public static void setUser(User user) {
        cachedUser = user;
        saveUserToCache();
    }

    /**
     * Once isLoad is true, a null cachedUser stays null until setUser or another init is called,
     * because loadFromCache then returns early.
     */
    public static User getUser() {
        if (cachedUser != null) {
            return cachedUser;
        } else {
            loadFromCache();
            return LectureDataRepository.cachedUser;
        }
    }

    /**
     * Writes through to the store immediately, so the cache always matches the last value set,
     * null included.
     */
    public static void setTeacherInfo(TeacherInfo teacherInfo) {
        LectureDataRepository.cachedTeacherInfo = teacherInfo;
        saveTeacherInfoToCache();
    }

    public static TeacherInfo getTeacherInfo() {
        if (LectureDataRepository.cachedTeacherInfo != null) {
            return LectureDataRepository.cachedTeacherInfo;
        } else {
            loadFromCache();
            return LectureDataRepository.cachedTeacherInfo;
        }
    }

    private static void saveUserToCache() {
        cacheStore.put(userCacheKey, cachedUser);
    }

    private static void saveTeacherInfoToCache() {
        cacheStore.put(teacherInfoCacheKey, cachedTeacherInfo);
    }

    /**
     * Set only after a read from a non-null store. It is public, so other code can inspect or
     * reset it.
     */
    public static boolean isLoad = false;

    /**
     * 从本地缓存加载
     */
    public static void loadFromCache() {
        if (isLoad)
            return;

        if (cacheStore != null) {
            cachedUser = (User) cacheStore.get(userCacheKey);
            cachedTeacherInfo = (TeacherInfo) cacheStore.get(teacherInfoCacheKey);
            isLoad = true;
        }
    }

    /**
     * Clears memory and removes both stored entries but leaves isLoad as it is. Later getters
     * therefore return null without reading the store again.
     */
    public static void clear() {
        cachedUser = null;
        cachedTeacherInfo = null;

        if (cacheStore != null) {
            cacheStore.remove(userCacheKey);
            cacheStore.remove(teacherInfoCacheKey);
        }
    }
}
