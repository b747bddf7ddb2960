/*
 * Watches the SMS content provider and passes a numeric code from a new message to every
 * registered listener. On each change, the observer queries recent unread messages that contain a
 * fixed phrase. It takes the first run of four to six digits from the newest match. It then stores
 * that message's id in preferences, so the same message is not reported twice.
 */
package com.fennorex.fmylts.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsCodeWatcher {
    private static final Uri  SMS_URI = Uri.parse("content://sms/");
    
    
    private Context context;
    public SmsCodeWatcher(Context context){
        this.context = context.getApplicationContext();
    }

    
    public interface OnCodeListener{
        public void onCodeReceived(String code);
    }
    
    private List<OnCodeListener> listeners = new ArrayList<OnCodeListener>();
    public void addListener(OnCodeListener listener){
        listeners.add(listener);
    }
    
    
    private SmsObserver smsObserver ;
    public synchronized void startListening(){
        // Unregistering first keeps at most one observer registered, however often this is called.
        stopListening();
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one; onChange() and the listener calls then run on that thread.
        smsObserver = new SmsObserver(new Handler());
        if( context != null ){
            context.getContentResolver().registerContentObserver(SMS_URI, true,smsObserver);
        }
    }
    
    public synchronized void stopListening(){
        if( context != null ){
            if ( smsObserver != null ){
                context.getContentResolver().unregisterContentObserver(smsObserver);
                smsObserver = null ;
            }
        }
    }
    
    private class SmsObserver extends ContentObserver{

        public SmsObserver(Handler handler) {
            super(handler);
        }
        
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Defaults to -1 so that, before any code has been recorded, every message id passes
            // the "_id > ?" filter.
            long lastId = PreferenceUtil.getPrefs(context).getLong("VERIFY_CODE_SMS_ID", -1);
            ContentResolver resolver = context.getContentResolver();
            String projection [] = new String[]{"_id","date","body"};
            Cursor cursor = null ;
            try {
                // Matches unread messages dated within the last 60,000 ms, containing the phrase,
                // with an id above the stored one, newest first.
                cursor = resolver.query(SMS_URI, projection, 
                        " read = 0 AND date > ? AND body LIKE ? AND _id > ?", 
                        new String[]{
                            String.valueOf(System.currentTimeMillis() - 1000 * 60 ),//一分钟内接收的
                            "%一路听书%",
                            lastId+""
                        }, 
                        "_id desc");
                if( cursor == null ){
                    return ;
                }
                while( cursor.moveToNext() ){
                    long currentTime = System.currentTimeMillis() ;
                    long smsTime = 0;
                    try{
                        smsTime = Long.parseLong( cursor.getString(cursor.getColumnIndex("date")));
                        
                    }catch(NumberFormatException e){
                        e.printStackTrace();
                    }
                    String body = cursor.getString(cursor.getColumnIndex("body"));
                    // Takes the first digit run, capped at six digits: "12345678" yields "123456".
                    // A body whose digit runs are all shorter than four yields nothing, and the
                    // next row is tried.
                    Pattern pattern = Pattern.compile("(\\d{4,6})");
                    Matcher matcher = pattern.matcher(body);
                    if(matcher.find()){
                        String code = matcher.group(1);
                        for(OnCodeListener listener:listeners){
                            listener.onCodeReceived(code);
                        }
                        
                        // Storing the id before returning means later change notifications for
                        // this message find no matching row.
                        long lastSmsId = Long.parseLong( cursor.getString(cursor.getColumnIndex("_id")));
                        PreferenceUtil.getEditor(context).putLong("VERIFY_CODE_SMS_ID", lastSmsId).apply();
                        return ;
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }finally{
                if( cursor != null ) try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    

}
