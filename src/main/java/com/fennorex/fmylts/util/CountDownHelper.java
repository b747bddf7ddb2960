/*
 * Counts down from totalSeconds and reports each remaining second to a Callback, using a Debouncer
 * that reschedules itself from its own trigger. start() resets the count and fires the first tick
 * at once. Each tick decrements and schedules the next one, until a tick at zero resets the count,
 * cancels the Debouncer and reports finish. stop() destroys the Debouncer and drops the callback,
 * so a later start() needs setCallback() again.
 */
package com.fennorex.fmylts.util;

public class CountDownHelper {
    
    public interface Callback{
        public void onStart();
        public void onTick(String secStr);
        public void onFinish();
    }
    
    private int totalSeconds = 60 ; 
    private int remainingSeconds = 0;
    private Debouncer timer ;
    
    private Callback callback ;
     
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    
    public void start(){
        if(callback != null){
            callback.onStart();
        }
        if(timer == null){
            timer = new Debouncer(new Debouncer.Callback() {
                @Override
                public void onTriggered(Object token, Debouncer debouncer) {
                    if(callback != null) {
                        callback.onTick(String.valueOf(remainingSeconds));
                    }
                    if(remainingSeconds == 0){
                        remainingSeconds = totalSeconds ;
                        debouncer.cancel();
                        if(callback != null) {
                            callback.onFinish();
                        }
                    }else{
                        remainingSeconds--;
                        debouncer.scheduleDelayed(1000);
                    }
                }
            }, 0);
        }
        remainingSeconds = totalSeconds ;
        timer.scheduleDelayed(0);
    }
    
    public void stop(){
        if(timer != null){
            timer.destroy();
            timer = null ;
        }
        callback = null;
    }

}
