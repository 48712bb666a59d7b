/*
 * Wraps the private "UserData" SharedPreferences file in a lazily created singleton. It offers
 * typed getters and setters, and every setter writes its value to disk at once with commit.
 */
package com.valbeza.quitsmokingresult.timing;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {


    /**
     * These fields are static, so every caller shares one preferences file and one editor.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    private static Context appContext;
    private static PrefsStore instance;

    private PrefsStore(Context context){
        appContext = context;
        prefs = appContext.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * The first caller's context is kept, and any context passed on later calls is ignored.
     */
    public static PrefsStore getInstance(Context context){
        if (instance !=null) {
            return instance;
        }else {
            instance = new PrefsStore(context);
            return instance;
        }
    }

    /**
     * A missing key reads as 0 here and in getInt and getLong, while getString returns null.
     */
    public float getFloat(String key){
        return prefs.getFloat(key, 0);
    }

    public void setFloat(String key, float f){
        editor.putFloat(key, f);
        editor.commit();
    }

    public void setInt(String key, int val){
        editor.putInt(key, val);
        editor.commit();
    }



    public void setLong(String key, long val){
        editor.putLong(key, val);
        editor.commit();
    }

    public void setString(String key, String val){
        editor.putString(key, val);
        editor.commit();
    }


    public int getInt(String key){
        return prefs.getInt(key, 0);
    }


    public Long getLong(String key){
        return prefs.getLong(key, 0);
    }


    public String getString(String key){
        return prefs.getString(key, null);

    }


}
