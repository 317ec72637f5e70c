/*
 * Wraps one private SharedPreferences file behind a lazily created process-wide instance that
 * offers typed get and put helpers. Every put commits synchronously before it returns. When a key
 * is absent, the getters fall back to fixed defaults: 0 for ints and longs, and true for booleans.
 */
package com.cynono.pakistancalendar;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private static AppPreferences mInstance;

    /**
     * The context passed on the first call builds the instance; any context passed on a later call
     * is ignored.
     */
    public static AppPreferences getInstance(Context context){
        if(mInstance == null){
            mInstance = new AppPreferences(context);
        }
        return mInstance;
    }

    private SharedPreferences mPref;

    private AppPreferences(Context context) {
        mPref = context.getSharedPreferences("indonesia_calendar", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        mPref.edit().putString(key,value).commit();
    }

    public int getInt(String key, int defValue){
        return mPref.getInt(key,defValue);
    }

    public String getString(String key) {
        return mPref.getString(key,"");
    }

    public void putInt(String key, int value){
        mPref.edit().putInt(key,value).commit();
    }

    public int getInt(String key){
        return mPref.getInt(key,0);
    }

    public void putLong(String key, long value){
        mPref.edit().putLong(key,value).commit();
    }

    public long getLong(String key){
        return mPref.getLong(key,0);
    }

    /**
     * A key that was never written reads as true, so a flag that was never saved counts as on.
     */
    public boolean getBoolean(String key) {
        return mPref.getBoolean(key,true);
    }

    public void putBoolean(String key,boolean value) {
        mPref.edit().putBoolean(key,value).commit();
    }
}
