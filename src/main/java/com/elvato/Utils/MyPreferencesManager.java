/*
 * Static wrapper around a private SharedPreferences file named "zhushou" that holds free-form
 * string and int entries plus four boolean flags. initPreferencesManager must run first with a
 * non-null Context. It caches the file in a static field, and every getter and putter reaches that
 * field through getMySharedPreferences. Each put opens a fresh editor, writes one key and commits,
 * returning whether the write succeeded. newShareprefenceByName opens a separately named file and
 * leaves the cached one untouched.
 */
package com.elvato.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

/**
 * SharedPreferences的一个管理类
 *
 */

public class MyPreferencesManager {

    /**
     * Used by getMySharedPreferences to retry initialisation; it holds whichever Context was
     * passed last, including one passed to newShareprefenceByName.
     */
    private static Context mContext;
    private static SharedPreferences mSharedPreferences;

    public static void initPreferencesManager(Context context) {
        mContext = context;
        // Only the first successful call creates the instance; later calls with another Context
        // just replace mContext.
        if (mSharedPreferences == null) {
            mSharedPreferences = mContext.getSharedPreferences("zhushou", Context.MODE_PRIVATE);
        }
    }
    public static SharedPreferences newShareprefenceByName(Context context
            , String name){
        mContext = context;
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getMySharedPreferences() {
        if (mSharedPreferences == null) {
            initPreferencesManager(mContext);
        }
        return mSharedPreferences;
    }

    /**
     * Works on its argument, which shadows the static field, so any SharedPreferences instance can
     * be edited through it.
     */
    public static SharedPreferences.Editor getMyEditor(SharedPreferences mSharedPreferences) {
        return mSharedPreferences.edit();
    }

    @NonNull
    public static String getString(String k, String d) {
        return getMySharedPreferences().getString(k, d);

    }

    public static boolean putString(String k, String d) {
        SharedPreferences.Editor myEditor;
        myEditor = getMyEditor(getMySharedPreferences());
        myEditor.putString(k, d);
        // commit() writes synchronously on the calling thread and returns false when the write
        // fails.
        return myEditor.commit();
    }

    /*存储isUse标记*/
    public static boolean putUse(boolean putname) {
        SharedPreferences.Editor myEditor;
        myEditor = getMyEditor(getMySharedPreferences());
        myEditor.putBoolean("isUse", putname);
        return myEditor.commit();
    }

    /*读取isUse标记*/
    public static boolean getUse() {
        // Flag reads default to false, so a flag that was never written reads the same as one
        // stored as false.
        return getMySharedPreferences().getBoolean("isUse", false);
    }

    public static boolean putInt(String k, int v) {
        SharedPreferences.Editor myEditor;
        myEditor = getMyEditor(getMySharedPreferences());
        myEditor.putInt(k, v);
        return myEditor.commit();
    }

    public static int getInt(String k, int d) {
        return getMySharedPreferences().getInt(k, d);
    }


    /*存储登陆状态*/
    public static boolean putLogin(boolean islogin) {
        SharedPreferences.Editor myEditor;
        myEditor = getMyEditor(getMySharedPreferences());
        myEditor.putBoolean("isLogin", islogin);
        return myEditor.commit();
    }

    /*读取登陆状态*/
    public static boolean getLogin() {
        return getMySharedPreferences().getBoolean("isLogin", false);
    }


    /*存储isnormal标记*/
    public static boolean putNormal(boolean putname) {
        SharedPreferences.Editor myEditor;
        myEditor = getMyEditor(getMySharedPreferences());
        myEditor.putBoolean("isnormal", putname);
        return myEditor.commit();
    }

    /*读取isnormal标记*/
    public static boolean getNormal() {
        return getMySharedPreferences().getBoolean("isnormal", false);
    }

    /*存储recovery标记*/
    public static boolean putRecovery(boolean isRecovery) {
        SharedPreferences.Editor myEditor;
        myEditor = getMyEditor(getMySharedPreferences());
        myEditor.putBoolean("recovery", isRecovery);
        return myEditor.commit();
    }

    /*读取recovery标记*/
    public static boolean getRecovery() {
        return getMySharedPreferences().getBoolean("recovery", false);
    }
}
