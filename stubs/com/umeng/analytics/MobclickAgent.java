/*
 * Stand-in for Umeng's analytics SDK (not served by any registry): events and pages are handed to
 * UMConfigure.record, which logs and keeps them.
 */
package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
        UMConfigure.record("pageMode " + mode);
    }

    public static void setSessionContinueMillis(long millis) {
        UMConfigure.record("sessionContinueMillis " + millis);
    }

    public static void onEvent(Context context, String eventId, String label) {
        UMConfigure.record(context, "event " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        UMConfigure.record(context, "event " + eventId + " " + values);
    }

    public static void onPageStart(String page) {
        UMConfigure.record("pageStart " + page);
    }

    public static void onPageEnd(String page) {
        UMConfigure.record("pageEnd " + page);
    }
}
