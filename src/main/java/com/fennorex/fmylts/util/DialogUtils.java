/*
 * Builds the app's custom dialogs from layouts and wires their controls to one of two small
 * callback interfaces. Each factory inflates a layout and attaches click and key listeners. It
 * then sizes and centres the window after setContentView and picks an animation style. Touch
 * outside never cancels any of them. Some click handlers dismiss the dialog themselves, but the
 * login button and the book rack buttons leave it open for the caller to close.
 */
package com.fennorex.fmylts.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.view.RoundedImageView;
import com.fennorex.fmylts.view.loading.LoadingView;
import com.squareup.picasso.Picasso;

public class DialogUtils {
    /**
     * The class holds no state, so this single instance serves every caller.
     */
    private static DialogUtils INSTANCE = new DialogUtils();

    private DialogUtils() {
    }

    public static DialogUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Gender picker: male calls onFirstAction, female calls onSecondAction, and either one closes
     * the dialog.
     */
    public Dialog createGenderDialog(final Context context, final DialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.DialogFullScreen);
        dialog.setCanceledOnTouchOutside(false);
        // Back is consumed, so the dialog can only be left by picking one of the two options.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_gender_layout, null);
        TextView maleView = (TextView) contentView.findViewById(R.id.dialog_select_gender_male);
        TextView femaleView = (TextView) contentView.findViewById(R.id.dialog_select_gender_female);
        maleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onFirstAction();
                }
                dialog.dismiss();
            }
        });
        femaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onSecondAction();
                }
                dialog.dismiss();
            }
        });
        // The stored GENDER preference marks the current choice; when it is null or empty, neither
        // view is selected.
        String gender = PreferenceUtil.getDefaultPrefs().getString("GENDER", null);
        if (!TextUtils.isEmpty(gender)) {
            maleView.setSelected("MALE".equals(gender));
            femaleView.setSelected("FEMALE".equals(gender));
        }
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            // Clearing the decor padding lets the content fill the window exactly as sized below.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // This dialog covers the whole screen.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.DialogAnimation);
        }
        return dialog;
    }

    /**
     * Loading dialog sized to its content, whose animation runs only while the dialog is shown.
     */
    public Dialog createLoadingDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.LoadingDialog);
        dialog.setCanceledOnTouchOutside(false);
        View contentView = LayoutInflater.from(context).inflate(R.layout.loading_view_layout, null);
        contentView.bringToFront();
        final LoadingView loadingView = (LoadingView) contentView.findViewById(R.id.dialog_loading_view);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.DialogFadeOutAnimation);
        }
        // The animation starts on show and stops on dismiss, so it does not keep running while
        // hidden.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface modeDialog) {
                loadingView.startLoading();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface modeDialog) {
                loadingView.stopLoading();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back dismisses the dialog, which also reaches stopLoading through the dismiss
                // listener; other keys are passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.dismiss();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    /**
     * Login prompt of fixed size. The button only calls onPrimaryAction and leaves the dialog
     * open, while Back calls onDismissAction and then closes it.
     */
    public Dialog createLoginDialog(final Context context, final DialogListener listener) {
        final Dialog dialog = new Dialog(context, R.style.DialogFullScreen);
        dialog.setCanceledOnTouchOutside(false);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_login_layout, null);
        Button loginBtn = (Button) contentView.findViewById(R.id.dialog_login_btn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPrimaryAction();
                }
            }
        });
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The fixed 255x291 dp size is converted to pixels for the screen density.
            layoutParams.width = DisplayUtils.dpToPx(255);
            layoutParams.height = DisplayUtils.dpToPx(291);
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.DialogFadeOutAnimation);
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (listener != null) {
                        listener.onDismissAction();
                    }
                    dialogInterface.dismiss();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    /**
     * Confirm calls onSecondAction and cancel calls onFirstAction. Neither closes the dialog and
     * Back is consumed, so the caller must dismiss the returned dialog.
     */
    public Dialog createBookRackDialog(final Context context, final DialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.DialogFullScreen);
        dialog.setCanceledOnTouchOutside(false);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_book_rack_layout, null);
        TextView confirm = (TextView) contentView.findViewById(R.id.dialog_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onSecondAction();
                }
            }
        });
        TextView cancel = (TextView) contentView.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onFirstAction();
                }
            }
        });
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = DisplayUtils.dpToPx(230);
            layoutParams.height = DisplayUtils.dpToPx(144);
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.DialogFadeOutAnimation);
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return dialog;
    }

    /**
     * Image popup: tapping the image calls onPrimaryAction, and tapping the close icon or pressing
     * Back calls onDismissAction; each path closes the dialog.
     */
    public Dialog createIndexBoxDialog(final Context context, final String imageUrl, final DialogListener listener) {
        final Dialog dialog = new Dialog(context, R.style.DialogFullScreen);
        dialog.setCanceledOnTouchOutside(false);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_index_box_layout, null);
        ImageView closeView = (ImageView) contentView.findViewById(R.id.dialog_index_box_close_icon);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDismissAction();
                }
                dialog.dismiss();
            }
        });
        RoundedImageView bgIcon = (RoundedImageView) contentView.findViewById(R.id.dialog_index_box_bg_icon);
        bgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPrimaryAction();
                }
                dialog.dismiss();
            }
        });
        // With a null or empty URL no image is loaded, but the view is still sized below.
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(context).load(imageUrl).into(bgIcon);
        }
        ViewGroup.LayoutParams layoutParams = bgIcon.getLayoutParams();
        // The width is the screen width less 80 dp, with a 3:4 width-to-height ratio. For example,
        // a 1080 px screen at 3x density gives 1080-240=840 px wide and 840*4/3=1120 px high.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(80);
        layoutParams.height = layoutParams.width * 4 / 3;
        bgIcon.setLayoutParams(layoutParams);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // The window takes the image width, so the image fills it edge to edge.
            windowParams.width = layoutParams.width;
            // The close icon is not laid out yet, so its layout height is added.
            windowParams.height = layoutParams.height + closeView.getLayoutParams().height;
            windowParams.gravity = Gravity.CENTER;
            window.setAttributes(windowParams);
            window.setWindowAnimations(R.style.DialogFadeOutAnimation);
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (listener != null) {
                        listener.onDismissAction();
                    }
                    dialogInterface.dismiss();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    /**
     * Two-choice callback whose first and second mean different things per dialog: male and female
     * in the gender dialog, cancel and confirm in the book rack dialog.
     */
    public interface DialogCallback {
        void onFirstAction();

        void onSecondAction();
    }

    /**
     * Callback for dialogs with one main action and a close path.
     */
    public interface DialogListener {
        void onPrimaryAction();

        void onDismissAction();
    }
}
