/*
 * Keeps one DownloadItem per page URL in a process-wide concurrent map reached through static get
 * and put, so any thread may read or record a page's result; the instance only forwards screen
 * tracking to ScreenTracker.
 */
package com.tube.media.free.pro;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import analytics.ScreenTracker;
import unnamed.DownloadItem;

/**
 * Each page's download result or failure, kept for the process so the next click reuses it.
 */
public class DownloadCache {
    /**
     * Static, so entries outlive any one instance; a later put for the same URL replaces the
     * earlier item.
     */
    private static final Map<String, DownloadItem> items = new ConcurrentHashMap<>();
    private static final DownloadCache instance = new DownloadCache();

    public static DownloadCache getInstance() {
        return instance;
    }

    /**
     * ConcurrentHashMap rejects null keys, so a null url throws NullPointerException here and in
     * put.
     */
    public static DownloadItem get(String url) {
        return items.get(url);
    }

    public static void put(String url, DownloadItem item) {
        items.put(url, item);
    }

    public void trackScreen(String path, String name) {
        ScreenTracker.trackScreen(path, name);
    }
}
