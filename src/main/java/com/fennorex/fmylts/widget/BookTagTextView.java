/*
 * Shows a small status badge for an album, picking the label, white text and a rounded coloured
 * background from an integer code. Passing an Integer to setTag routes it through setShowView,
 * which maps update-schedule codes. setShowViewByFMAudio takes its own 1/2 code directly and
 * ignores the tag. Both paths set the text size to 11.
 */
package com.fennorex.fmylts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fennorex.fmylts.R;

public class BookTagTextView extends TextView {

    public BookTagTextView(Context context) {
        super(context);
    }

    public BookTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookTagTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // Only Integer tags restyle the view; any other tag is just stored by the superclass, and
        // the text and colours stay as they were.
        if(tag instanceof Integer){
            //专辑在更新计划中的状态
            Integer scheduleType = (Integer)tag;
            setShowView(scheduleType);
            setTextSize(11);
        }
    }

    /**
     * 不使用tag属性，直接按类型进行显示
     * @param type 类型：1 显示完结；2 显示连载；其他不做处理
     */
    public void setShowViewByFMAudio(int type){
        setTextSize(11);
        // Any type other than 1 or 2 leaves the text, colour and background unchanged, though the
        // text size has already been set to 11.
        switch (type){
            case 1:
                setText(R.string.complete);
                setTextColor(getResources().getColor(R.color.white));
                setBackgroundResource(R.drawable.round_rect_green_bg);
                break;
            case 2:
                setText(R.string.serialize);
                setTextColor(getResources().getColor(R.color.white));
                setBackgroundResource(R.drawable.round_rect_orange_bg);
                break;
        }
    }


    /**
     * 使用tag信息进行显示
     * @param scheduleType 更新状态
     */
    private void setShowView(int scheduleType) {
        switch (scheduleType) {
            // default shares the block of cases 1 to 5, so any code not listed below, for example
            // 0 or 7, shows the serialized label on orange.
            default :
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                setText(R.string.serialize);
                setTextColor(getResources().getColor(R.color.white));
                setBackgroundResource(R.drawable.round_rect_orange_bg);
                break;
            // Code -1 changes only the colours, using the light blue background; the text keeps
            // whatever was shown before.
            case -1:
                setTextColor(getResources().getColor(R.color.white));
                setBackgroundResource(R.drawable.round_rect_blue_light_bg);
                break;
            // Codes 50, 101 and 107 show the complete label on green, the same look as type 1 in
            // setShowViewByFMAudio.
            case 50:
            case 101:
            case 107:
                setText(R.string.complete);
                setTextColor(getResources().getColor(R.color.white));
                setBackgroundResource(R.drawable.round_rect_green_bg);
                break;
        }
    }
}
