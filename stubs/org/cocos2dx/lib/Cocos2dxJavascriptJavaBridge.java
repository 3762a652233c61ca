/*
 * Stand-in for the Cocos2d-x engine's bridge into the game's JavaScript (the engine is the host,
 * not rebuilt here): logs each script it is given and keeps the last one.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static String lastScript = null;

    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", "evalString " + script);
        lastScript = script;
    }
}
