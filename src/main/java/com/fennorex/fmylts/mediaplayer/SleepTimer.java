/*
 * Process-wide sleep timer: a positive setSleepTime value starts a CountDownTimer that records the
 * remaining milliseconds and sends Navigator's exit-timer broadcast once a second, then calls
 * Navigator.exitApp() when it finishes. Every access to the timer state is synchronized on the
 * instance.
 */
package com.fennorex.fmylts.mediaplayer;

import android.os.CountDownTimer;

import com.fennorex.fmylts.util.Navigator;

/**
 * 定时退出
 */
public class SleepTimer {
    private static SleepTimer instance;

    /**
     * 定时退出时长（毫秒），默认为-2；大于0时开始倒计时，-1只取消倒计时，-2或-3时复位
     */
    private long sleepTime = -2l;
    /**
     * 剩余时间
     */
    private long remainingTime;

    private CountDownTimer countDownTimer;

    private long idleValue = -3l;

    /**
     * Creates the single instance lazily, locking on the class only while it is still null.
     */
    public static SleepTimer getInstance() {
        if (instance == null) {
            synchronized (SleepTimer.class) {
                if (instance == null) {
                    instance = new SleepTimer();
                }
            }
        }
        return instance;
    }


    /**
     * 设置定时退出时间
     */
    public synchronized void setSleepTime(long sleepTime) {
        // Remaining time is zeroed first, so readers see 0 until the new timer's first tick. Zero
        // and negative values other than -1, -2 and -3 only store the value and leave any running
        // timer alone.
        remainingTime = 0l;
        this.sleepTime = sleepTime;

        if (this.sleepTime == -1l) {
            cancel(false);
        } else if (this.sleepTime == -2l || this.sleepTime == -3l) {
            cancel(true);
        } else if (this.sleepTime > 0) {//指定休眠时间
            startTimer();
        }
    }

    /**
     * 根据传入的sleepTime设定倒计时
     */
    private synchronized void startTimer() {
        // An earlier timer is cancelled without a full clear, so the newly set sleepTime survives.
        if (countDownTimer != null) {
            cancel(false);
        }
        // Ticks every 1000 ms, so a sleepTime of 60000 reports a remaining time that drops by
        // about 1000 per tick until onFinish.
        countDownTimer = new CountDownTimer(sleepTime, 1000) {
            @Override
            public void onTick(long leftTimeInMilliseconds) {
                setRemainingTime(leftTimeInMilliseconds);
                Navigator.sendExitTimerBroadcast();
            }

            @Override
            public void onFinish() {
                // Exits without resetting sleepTime or remainingTime here.
                Navigator.exitApp();
            }
        }.start();
    }

    /**
     * 记录剩余时间
     */
    private synchronized void setRemainingTime(long leftTimeInMilliseconds) {
        remainingTime = leftTimeInMilliseconds;
    }

    public synchronized long getSleepTime() {
        return sleepTime;
    }

    public synchronized long getRemainingTime() {
        return remainingTime;
    }

    /**
     *
     * @param fullClear 是否把倒计时的时长sleepTime都要置为初始状态， true为相当于把整个定时退出的按装都取消了
     */
    public synchronized void cancel(boolean fullClear) {
        // A partial clear stops the countdown but keeps sleepTime and the last remaining time;
        // only a full clear resets both and sends the exit-timer broadcast.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (fullClear) {
            remainingTime = 0l;
            sleepTime = -2l;
            Navigator.sendExitTimerBroadcast();
        }
    }
}
