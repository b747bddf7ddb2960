/*
 * A reading-settings panel that binds its child views after inflation, wires them to a
 * ReaderSettingListener and forwards the user's choices: catalogue, download, chapter stepping and
 * jumping, font size, line spacing, background theme and day/night mode. Font size and background
 * type are read from ReadProgressManager, and the panel restyles itself through applyTheme
 * whenever the background type changes, with type 4 treated as night. Screen brightness is driven
 * from a seek bar and kept in sync with system changes by a content observer that lives until the
 * view detaches. Tapping the setting button swaps the chapter bar and the settings panel with
 * chained slide animations.
 */
package com.fennorex.fmylts.reader;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.model.Chapter;
import com.fennorex.fmylts.util.BrightnessUtil;
import com.fennorex.fmylts.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ReaderSettingView extends LinearLayout {


    /**
     * Chapters used by the progress popup, indexed by the value computed from the seek bar or
     * passed to updateProgress. It is null until setChapterList is given a list.
     */
    private ArrayList<Chapter> chapters;
    /**
     * Size of the last non-null list. It stays 0 until a list arrives, so until then every seek
     * position maps to index 0.
     */
    private int chapterCount;


    public ReaderSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Receives every action the panel forwards. Before calling it, the view only clamps the font
     * size and picks one of the fixed spacing values.
     */
    public interface ReaderSettingListener{
        void onOpenCatalogue();

        void onFontSizeChanged(int fontSize);

        void onSpacingChanged(int spacing);

        void onReaderBgChanged(int type);

        void onThemeModeChanged(boolean night, int bgType);

        void onPreChapter();

        void onNextChapter();

        /**
         * Receives the raw seek bar position, 0 to 99, not a chapter index.
         */
        void onJumpToChapter(int progress);

        void onDownload();

    }

    private ReaderSettingListener readerSettingListener;

    /**
     * Must be called after onFinishInflate has bound the child views, because setupListeners
     * dereferences them and the listener in every handler. Calling it again runs the whole setup
     * again.
     */
    public void setReaderSettingListener(ReaderSettingListener readerSettingListener) {
        this.readerSettingListener = readerSettingListener;

        setupListeners();
    }


    /**
     * A null list clears the list but leaves chapterCount at its previous value, so the popup then
     * shows no title.
     */
    public void setChapterList(ArrayList<Chapter> chapters) {

        this.chapters = chapters;

        if(this.chapters != null){
            chapterCount = this.chapters.size();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Dropping the listener and unregistering the brightness observer ends the system
        // callbacks that would otherwise keep reaching this detached view. Nulling the observer
        // keeps a second detach from unregistering it again.
        if(readerSettingListener != null){
            readerSettingListener = null;
        }

        if(brightnessObserver != null){
            MainApplication.getAppContext().getContentResolver().unregisterContentObserver(brightnessObserver);
            brightnessObserver = null;
        }
    }


    /**
     * All of these view fields stay null until onFinishInflate binds them.
     */
    TextView catalogueView;
    TextView themeModeView;
    TextView downloadView;
    TextView settingView;
    LinearLayout settingParent;
    View settingLine;

    TextView preChapterView;
    TextView nextChapterView;
    SeekBar chapterSeekBar;

    ImageView lightLowView;
    ImageView lightHighView;
    SeekBar lightSeekBar;

    ImageView fontSizeSmallView;
    ImageView fontSizeLargeView;

    ImageView spacingLargeView;
    ImageView spacingNormalView;
    ImageView spacingSmallView;

    ImageView themeWhiteView;
    ImageView themeYellowView;
    ImageView themeGreenView;
    ImageView themeBlueView;
    ImageView themeNightView;

    LinearLayout settingContentParent;
    LinearLayout themeParent;

    RelativeLayout chapterParent;

    RelativeLayout chapterShowView;

    TextView chapterShowTitle;

    public void setupListeners(){

        catalogueView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                readerSettingListener.onOpenCatalogue();
            }
        });


        themeModeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The view's selected flag is the only record of night mode here, so it is flipped
                // first and then read back.
                v.setSelected(!v.isSelected());

                boolean night = themeModeView.isSelected();
                // 夜间模式背景类型为 4，日间为 1
                int mode = night ? 4 : 1;
                ReadProgressManager.getInstance().saveReaderBg(mode);
                // applyTheme takes a day flag, hence the negation.
                applyTheme(!night, mode);

                readerSettingListener.onThemeModeChanged(night, mode);
            }
        });

        preChapterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                readerSettingListener.onPreChapter();
            }
        });

        nextChapterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                readerSettingListener.onNextChapter();
            }
        });

        fontSizeSmallView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size changes by one and never leaves the range 14 to 24: at 15 a tap
                // requests 14, and at 14 it shows a toast instead. The new size is only requested
                // from the listener and is not saved here.
                int fontSize = ReadProgressManager.getInstance().getFontSize();
                if(fontSize <= 14){
                    ToastUtil.showToastRes(R.string.font_size_small_error);
                }else{
                    readerSettingListener.onFontSizeChanged(fontSize - 1);
                }
            }
        });

        fontSizeLargeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int fontSize = ReadProgressManager.getInstance().getFontSize();
                if(fontSize >= 24){
                    ToastUtil.showToastRes(R.string.font_size_large_error);
                }else{
                    readerSettingListener.onFontSizeChanged(fontSize + 1);
                }
            }
        });

        // Spacing is one of three fixed values, 15, 10 or 5, passed straight to the listener with
        // nothing stored here.
        spacingLargeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                readerSettingListener.onSpacingChanged(15);
            }
        });

        spacingNormalView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                readerSettingListener.onSpacingChanged(10);
            }
        });

        spacingSmallView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                readerSettingListener.onSpacingChanged(5);
            }
        });


        // A null argument only installs click handlers on the theme swatches. The selection
        // changes when one of them is tapped.
        updateThemeSelection(null);


        settingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isSettingContentShowing()){
                    hideSettingContent();
                }else{
                    showSettingContent();
                }
            }
        });


        downloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                readerSettingListener.onDownload();
            }
        });


        // Passing null still makes this view clickable in Android, so taps on its empty areas stop
        // here instead of falling through to the views beneath.
        setOnClickListener(null);

        // Restores the saved background and the day/night look before the seek bars are set up.
        applyCurrentTheme();

        setupBrightnessBar();

        setupChapterSeekBar();
    }


    private void setupChapterSeekBar(){
        // With a maximum of 99, progress/100 stays below 1, so the computed index stays below
        // chapterCount whenever the list is non-empty.
        chapterSeekBar.setMax(99);
        chapterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Integer division maps the percent to a chapter: with 250 chapters, progress 40
                // gives 250*40/100 = 100, and progress 99 gives 247.
                int index = chapterCount * progress / 100;
                String p = progress + "";
                showChapterProgress(p, index);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The popup is hidden before the jump, and the listener then receives the percent
                // rather than the index computed above.
                if(chapterShowView.getVisibility() == VISIBLE){
                    chapterShowView.setVisibility(INVISIBLE);
                }


                readerSettingListener.onJumpToChapter(seekBar.getProgress());
            }
        });
        chapterSeekBar.setProgress(0);
    }


    /**
     * progress is a percent that may be fractional. The bar takes its integer part, while the
     * label keeps two decimals up to 1, so 0.5 shows as 0.50 and 37.8 as 37. When chapters is
     * non-empty, chapterIndex must be a valid position in it.
     */
    public void updateProgress(float progress, int chapterIndex) {

        chapterSeekBar.setProgress((int)progress);

        String p = progress > 1 ? ((int)progress) + "" : formatProgress(progress);
        showChapterProgress(p, chapterIndex);
    }

    private String formatProgress(double progress) {

        // The pattern gives at least one integer digit and exactly two decimals, so 0.056 becomes
        // 0.06 and 0 becomes 0.00.
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        return decimalFormat.format(progress);
    }


    /**
     * The Handler is created with the view, so onChange is posted to the thread that built it. The
     * bar follows the system level only in manual mode and is left alone in auto mode.
     */
    private ContentObserver brightnessObserver = new ContentObserver(new Handler()) {

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (getContext() instanceof Activity) {
                if (!BrightnessUtil.isAutoBrightness((Activity) getContext())) {
                    lightSeekBar.setProgress(BrightnessUtil.getBrightnessPercent());
                }
            }
        }
    };

    private void setupBrightnessBar() {

        // The bar works in percent, 0 to 100, the same unit BrightnessUtil reads and writes.
        lightSeekBar.setMax(100);

        // The bar starts at 0 when the context isn't an Activity or auto brightness is on, because
        // then no manual level is read.
        int brightnessPercent = 0;
        if (getContext() instanceof Activity) {
            if (!BrightnessUtil.isAutoBrightness((Activity) getContext())) {
                brightnessPercent = BrightnessUtil.getBrightnessPercent();
            }
        }
        lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change, whether from the user or from code, writes the brightness, but
                // only in manual mode. In auto mode the bar moves without effect.
                if (getContext() instanceof Activity) {
                    if (!BrightnessUtil.isAutoBrightness((Activity) getContext())) {
                        BrightnessUtil.setBrightnessPercent(progress, MainApplication.getAppContext());
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Dragging in auto mode is undone on release with a toast, and the bar snaps back
                // to 0.
                if (getContext() instanceof Activity) {
                    if(BrightnessUtil.isAutoBrightness((Activity) getContext())){
                        ToastUtil.showToastRes(R.string.auto_brightness_do_not_set);
                        seekBar.setProgress(0);
                    }
                }
            }
        });

        lightSeekBar.setProgress(brightnessPercent);

        // Watches the system brightness setting, descendants included. The matching unregister is
        // in onDetachedFromWindow.
        MainApplication.getAppContext().getContentResolver().registerContentObserver(Settings.System
                .getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, brightnessObserver);
    }

    private void applyCurrentTheme(){

        int bgType = ReadProgressManager.getInstance().getReaderBg();
        // 背景类型 4 为夜间模式
        boolean day = bgType != 4;

        applyTheme(day, bgType);
    }

    /**
     * day picks the mode text, the selected state of the panel containers and the gray used for
     * the seek bar tracks, the divider and the popup. type only picks which swatch shows the check
     * icon.
     */
    private void applyTheme(boolean day, int type){

        themeModeView.setText(day ? R.string.day : R.string.night);

        setThemeBgSelected(type);

        settingContentParent.setSelected(!day);
        chapterParent.setSelected(!day);
        settingParent.setSelected(!day);

        // Layer 0 of each progress drawable is tinted with SRC, which replaces its colour outright
        // with the day or night gray.
        LayerDrawable chapterPd = (LayerDrawable) chapterSeekBar.getProgressDrawable();
        chapterPd.getDrawable(0).setColorFilter(ContextCompat.getColor(MainApplication.getAppContext(), day ? R.color.gray_E9E9E9 : R.color.gray_555555), PorterDuff.Mode.SRC);
        chapterSeekBar.setProgressDrawable(chapterPd);


        LayerDrawable pd = (LayerDrawable) lightSeekBar.getProgressDrawable();
        pd.getDrawable(0).setColorFilter(ContextCompat.getColor(MainApplication.getAppContext(), day ? R.color.gray_E9E9E9 : R.color.gray_555555), PorterDuff.Mode.SRC);
        lightSeekBar.setProgressDrawable(pd);

        settingLine.setBackgroundColor(ContextCompat.getColor(MainApplication.getAppContext(), day ? R.color.gray_E9E9E9 : R.color.gray_555555));

        chapterShowView.setSelected(!day);
    }


    /**
     * Every ImageView child must carry an integer tag. The one whose tag equals type gets the
     * check icon, and the others have their image cleared with resource 0.
     */
    private void setThemeBgSelected(int type){

        int count = themeParent.getChildCount();
        for(int i = 0; i < count; i++) {
            View view = themeParent.getChildAt(i);
            if(view instanceof ImageView){
                ImageView imageView = (ImageView)view;
                boolean b = type == Integer.valueOf(imageView.getTag().toString());
                imageView.setImageResource(b ? R.mipmap.reader_theme_select_icon : 0);
            }
        }
    }


    /**
     * Runs in two modes. With null, it attaches a handler to each child that calls back with the
     * tapped view. With a view, it checks that swatch, unchecks the others, applies its theme and
     * notifies the listener.
     */
    private void updateThemeSelection(final View view) {

        int count = themeParent.getChildCount();
        for(int i = 0; i < count; i++){

            View child = themeParent.getChildAt(i);

            // Children that are not ImageViews also get a handler, but tapping one only clears the
            // icons of all swatches.
            if(view == null){
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        updateThemeSelection(v);
                    }
                });
                continue;
            }

            if(child instanceof ImageView){
                ImageView themeView = (ImageView)child;
                boolean selected = child == view;
                if(selected){
                    // The swatch's tag is its background type, and type 4 makes applyTheme use the
                    // night colours.
                    int type = Integer.valueOf(themeView.getTag().toString());
                    applyTheme(type != 4, type);
                    readerSettingListener.onReaderBgChanged(type);
                }
                themeView.setImageResource(selected ? R.mipmap.reader_theme_select_icon : 0);
            }
        }
    }


    /**
     * Hides the chapter bar first: it slides from 0 down by its own measured height over 150 ms
     * and is set to GONE. Only then does the settings panel slide from its height up to 0 over 250
     * ms, becoming VISIBLE as that animation starts. Y is the position inside the parent, so both
     * slides depend on the heights measured at the time of the call.
     */
    private void showSettingContent(){

        int settingHeight = settingContentParent.getMeasuredHeight();
        int chapterHeight = chapterParent.getMeasuredHeight();

        final ObjectAnimator animator = ObjectAnimator.ofFloat(settingContentParent, Y,
                new float[]{(float) settingHeight, 0f});
        animator.setDuration(250);

        ObjectAnimator ob = ObjectAnimator.ofFloat(chapterParent, Y,
                new float[]{0f, (float)chapterHeight});
        ob.setDuration(150);
        ob.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                chapterParent.setVisibility(GONE);
                animator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                settingContentParent.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ob.start();
    }

    /**
     * Reverses the show chain: the panel slides down over 250 ms, then the panel and the chapter
     * popup go GONE. After that the chapter bar becomes visible and slides from its height back to
     * 0 over 150 ms.
     */
    private void hideSettingContent(){

        int settingHeight = settingContentParent.getMeasuredHeight();
        int chapterHeight = chapterParent.getMeasuredHeight();

        final ObjectAnimator animator = ObjectAnimator.ofFloat(settingContentParent, Y,
                new float[]{0f, (float)settingHeight});
        animator.setDuration(250);

        final ObjectAnimator ob = ObjectAnimator.ofFloat(chapterParent, Y,
                new float[]{(float) chapterHeight, 0f});
        ob.setDuration(150);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                settingContentParent.setVisibility(GONE);
                chapterShowView.setVisibility(GONE);
                ob.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ob.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                chapterParent.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();
    }

    /**
     * The panel's visibility alone decides which of the two animations a tap on the setting button
     * runs.
     */
    private boolean isSettingContentShowing(){

        return settingContentParent.getVisibility() == VISIBLE;
    }


    /**
     * Makes the popup visible even with no chapters, but fills in the title only when the list is
     * non-empty, and then index must be a valid position. The text is the title, two spaces and
     * the percent, for example a title followed by "40%".
     */
    public void showChapterProgress(String progress, int index){
        if(chapterShowView.getVisibility() != VISIBLE){
            chapterShowView.setVisibility(VISIBLE);
        }

        if(chapters != null && chapters.size() > 0){
            Chapter chapter = chapters.get(index);
            chapterShowTitle.setText(String.format(Locale.getDefault(), "%s  %s", chapter.getChapterTitle(), progress + "%"));
        }
    }


    @Override
    protected void onFinishInflate() {
        // Binds every child by id once inflation is done. Any id the layout lacks leaves its field
        // null.
        super.onFinishInflate();
        catalogueView = (TextView)findViewById(R.id.reader_catalogue);
        themeModeView = (TextView)findViewById(R.id.reader_theme_mode);
        downloadView = (TextView)findViewById(R.id.reader_download);
        settingView = (TextView)findViewById(R.id.reader_setting);
        settingParent = (LinearLayout)findViewById(R.id.reader_setting_parent);

        settingLine = findViewById(R.id.reader_setting_line);

        preChapterView = (TextView)findViewById(R.id.reader_setting_pre_chapter);
        nextChapterView = (TextView)findViewById(R.id.reader_setting_next_chapter);
        chapterSeekBar = (SeekBar)findViewById(R.id.reader_setting_chapter_seekBar);

        lightLowView = (ImageView)findViewById(R.id.reader_light_low);
        lightHighView = (ImageView)findViewById(R.id.reader_light_high);
        lightSeekBar = (SeekBar)findViewById(R.id.reader_light_seekBar);

        fontSizeSmallView = (ImageView)findViewById(R.id.reader_font_size_small);
        fontSizeLargeView = (ImageView)findViewById(R.id.reader_font_size_large);

        spacingLargeView = (ImageView)findViewById(R.id.reader_spacing_large);
        spacingNormalView = (ImageView)findViewById(R.id.reader_spacing_normal);
        spacingSmallView = (ImageView)findViewById(R.id.reader_spacing_small);

        themeWhiteView = (ImageView)findViewById(R.id.reader_theme_white);
        themeYellowView = (ImageView)findViewById(R.id.reader_theme_yellow);
        themeGreenView = (ImageView)findViewById(R.id.reader_theme_green);
        themeBlueView = (ImageView)findViewById(R.id.reader_theme_blue);
        themeNightView = (ImageView)findViewById(R.id.reader_theme_night);

        settingContentParent = (LinearLayout)findViewById(R.id.reader_setting_content_parent);
        themeParent = (LinearLayout)findViewById(R.id.reader_theme_parent);

        chapterParent = (RelativeLayout)findViewById(R.id.reader_setting_chapter_parent);

        chapterShowView = (RelativeLayout)findViewById(R.id.reader_setting_chapter_show_view);
        chapterShowTitle = (TextView)findViewById(R.id.reader_setting_chapter_show_view_title);

    }
}
