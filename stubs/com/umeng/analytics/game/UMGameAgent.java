/*
 * Stand-in for Umeng's game analytics (not served by any registry): levels and items are handed to
 * UMConfigure.record, which logs and keeps them.
 */
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class UMGameAgent {

    public static void init(Context context) {
        UMConfigure.record(context, "gameInit");
    }

    public static void startLevel(String level) {
        UMConfigure.record("startLevel " + level);
    }

    public static void finishLevel(String level) {
        UMConfigure.record("finishLevel " + level);
    }

    public static void failLevel(String level) {
        UMConfigure.record("failLevel " + level);
    }

    public static void use(String item, int number, double price) {
        UMConfigure.record("use " + item + " " + number + " " + price);
    }
}
