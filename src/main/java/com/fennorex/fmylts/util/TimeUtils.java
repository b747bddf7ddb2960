/*
 * Formats times as text. A millisecond duration becomes minutes and seconds. A seconds timestamp
 * becomes a relative phrase, or a yyyy-MM-dd date when it lies in the future or is at least 365
 * days old.
 */
package com.fennorex.fmylts.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createDateFormat();
        }

        protected SimpleDateFormat createDateFormat() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };
    
    /**
     * 格式化时间为 mm:ss
     * @return mm:ss 格式的字符串
     * @param timeMills 毫秒
     */
    public static String formatDuration(long timeMills){
        long totalSeconds = timeMills/1000;
        long minutes = totalSeconds/60 ;
        long seconds = totalSeconds%60 ;
        // Minutes are not capped at 59: 125,000 ms gives "02:05" and 3,725,000 ms gives "62:05".
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
    
    /**
     * 将时间序列化为符合人阅读习惯的字符串。
     * 大致如：刚刚、5分钟前、1小时前、2天前；
     * 超过一年或晚于当前时间时显示 yyyy-MM-dd。
     * @param timeStamp 秒级时间戳
     * @return 相对时间描述
     */
    public static String formatRelativeTime(long timeStamp){
        timeStamp = timeStamp * 1000;
        String formatString = null;
        long now = System.currentTimeMillis();
        if( now == timeStamp){
            formatString = "刚刚";
        }else if(now < timeStamp ){
        	return dateFormat.get().format(timeStamp);
        }else {
            long offset = now - timeStamp ;
            if(offset < 1000){
                formatString = "刚刚";
            }else if(offset < 1000*60){
                formatString = offset / (1000 ) + "秒前";
            }else if( offset < 1000*60*60){
                formatString = offset / (1000*60 ) + "分钟前";
            }else if( offset < 1000*60*60*24){
                formatString = offset / (1000*60*60 ) + "小时前";
            }else if( offset < 1000L*60*60*24*30){
                formatString = offset / (1000*60*60*24 ) + "天前";
            }else if( offset < 1000L*60*60*24*365){
                // Months are counted as 30 days: an offset of 45 days gives 1 month, and 364 days
                // gives 12.
                formatString = offset / (1000L*60*60*24*30) + "个月前";
            }else{
                return dateFormat.get().format(timeStamp);
            }
            
        }
        return formatString ;
    }
   
}
