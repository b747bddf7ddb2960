/*
 * Lazily created singleton over the private SharedPreferences file "user_zan", storing one boolean
 * flag per string key. Overloads without a Context use MainApplication.getAppContext().
 */
package com.fennorex.fmylts.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennorex.fmylts.MainApplication;

public class UserZanPreferences {
    
    private static UserZanPreferences instance ;
    private UserZanPreferences(){
        
    }
    public static UserZanPreferences getInstance(){
        if(instance == null){
            synchronized (UserZanPreferences.class) {
                if(instance == null){
                    instance = new UserZanPreferences();
                }
            }
        }
        return instance ;
    }
    
    public SharedPreferences getPreferences(Context mContext){
        return mContext.getSharedPreferences("user_zan", Context.MODE_PRIVATE);
    }
    public SharedPreferences getPreferences(){
        return getPreferences(MainApplication.getAppContext());
    }
    public SharedPreferences.Editor getEditor(Context mContext){
        return getPreferences(mContext).edit();
    }
    public SharedPreferences.Editor getEditor(){
        return getEditor(MainApplication.getAppContext());
    }
    
    public boolean isZanned(String key){
        // A missing key reads as false, so only a key stored as true reports true.
        return (getPreferences().contains(key) && getPreferences().getBoolean(key, false) );
    }
    public void setZanned(String key , boolean isZan ){
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // without reporting failure.
        getEditor().putBoolean(key, isZan).apply();
    }
    
}
