/*
 * Wraps the analytics SDK calls the game uses: general events, one-key event maps, and level, item
 * and page tracking. One shared instance comes from getInstance. init or uMGameAgent stores the
 * context in a static field that onEvent, onEventMap and statisticsInJava need, so one of them
 * must run first. statisticsInJava can limit an event to a single send, remembered in
 * SharedPreferences.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;

public class umengManager {
    private static String TAG = "==== 执行 umengManager ====";
    private static Context appContext = null;
    private static umengManager instance;
    /**
     * Created on the first call; later calls return the same object.
     */
    public static umengManager getInstance(){
        if(instance == null) {
            instance = new umengManager();
        }
        return instance;
    }

    /**
     * Returns a two-element array holding the device id and then the MAC; an entry stays null if
     * context is null or the lookup throws.
     */
    public static String[] getTestDeviceInfo(Context context){
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                String deviceId = DeviceConfig.getDeviceIdForGeneral(context);
                String mac = DeviceConfig.getMac(context);
                deviceInfo[0] = deviceId;
                deviceInfo[1] = mac;
            }catch (Exception e){}
        }
        return deviceInfo;
    }

    public void init(AppActivity appContext) {
        UMConfigure.init(appContext, "YOUR_UMENG_APP_KEY", "i3game", UMConfigure.DEVICE_TYPE_PHONE,
                "");
        UMConfigure.setLogEnabled(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        MobclickAgent.setSessionContinueMillis(60000);// 60秒
        // appContext is static, so this value is shared by every instance and is replaced by
        // uMGameAgent.
        this.appContext = appContext;
    }

    /** 统计
     *
     * @param method 事件类型
     * @param info 事件信息
     */
    public void onEvent(String method, String info){
        Log.e(TAG,"onEvent" + method);
        MobclickAgent.onEvent(appContext,method,info);
    } //事件类型 + 信息

    /** 统计
     *
     * @param eventId 统计的事件类型
     * @param key 需要统计的值的标签
     * @param val 需要统计的值
     */
    public void onEventMap(String eventId,String key  , String val){
        Log.e(TAG,"onEventMap: "+eventId +" key: "+key +" val: "+val);
        HashMap<String, String> map = new HashMap<String,String>();
        map.put(key,val);
        MobclickAgent.onEvent(appContext,eventId, map);
    }

    /** 游戏统计
     * 游戏统计初始化
     * @param context
     */
    public void uMGameAgent(Context context){
        this.appContext = context;
        UMGameAgent.init(context);
    }

    /** 统计 关卡
     *
     * @param level 关卡
     * @param type 关卡状态 0 开始 1 结束 2 失败
     */
    public void statisticsLevel(String level,int type){
        //关卡开始
        Log.e(TAG,"statisticsLevel level "+level +" type "+type);
        // The level gets a "lv" prefix, so level "3" is reported as "lv3"; types other than 0, 1
        // or 2 send nothing.
        if(type == 0){
            UMGameAgent.startLevel( "lv" + level);
            Log.e(TAG,"startLevel "+level);
        }else if(type == 1){
            //关卡结束
            UMGameAgent.finishLevel( "lv" + level);
            Log.e(TAG,"finishLevel"+level);
        }else if(type == 2){
            //关卡失败
            UMGameAgent.failLevel("lv" + level);
            Log.e(TAG,"failLevel"+level);
        }
    }

    /** 统计 使用道具
     *
     * @param proName 道具的名字
     */
    public void statisticsUsePro(String proName){
        Log.e(TAG,"statisticsUsePro "+proName);
        //统计使用道具  item 为道具名称 number为道具数量
        UMGameAgent.use(proName,1,1);
    }

    /** java 层调用统计
     *
     * @param _event 事件类型
     * @param _text  需要统计的名称
     * @param _type 需要统计的值
     * @param _isOne 是否只统计一次
     */
    public void statisticsInJava(String _event, String _text,String _type,boolean _isOne){

        if(_isOne){
            // The flag is keyed by the event name alone, so different _text or _type values for
            // the same _event still share one send.
            SharedPreferences share = appContext.getSharedPreferences("user_info",Context.MODE_PRIVATE);
            int sent =  share.getInt(_event,0);
            // Example: the first call for "guide" finds 0, stores 1 and sends; every later call
            // finds 1 and only logs.
            if(sent <= 0){
                share.edit().putInt(_event,1).commit();
                onEventMap(_event,_text,_type);
            }else{
                Log.e(TAG,"statisticsInJava "+_event +" 已提交");
            }
        }else{
            onEventMap(_event,_text,_type);
        }

    }

    /** 页面统计
     *
     * @param _text 页面名称
     * @param _type 值 0 表示页面进入 其他值表示页面离开
     */
    public void statisticsView(String _text, int _type){
        Log.e(TAG, "==== 统计页面开始 ==== "+_text +" "+_type);
        // Only 0 starts a page; any other value, such as 1 or -1, ends it.
        if(_type == 0){
            MobclickAgent.onPageStart(_text);
        }else{
            MobclickAgent.onPageEnd(_text);
        }

    }

}
