package com.fennorex.fmylts.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Gaussian blur with RenderScript's intrinsic, written back into the bitmap.
 */
public class RenderScriptBlur {

    /**
     * The intrinsic accepts radii up to 25, so larger ones are clamped. Throws RSRuntimeException
     * when RenderScript is unavailable, so the caller can fall back to StackBlur.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        RenderScript rs;
        try {
            rs = RenderScript.create(context);
        } catch (LinkageError e) {
            // RenderScript's class init fails where its native library is missing.
            throw new RSRuntimeException(e.toString());
        }
        try {
            Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setInput(input);
            script.setRadius(Math.min(radius, 25));
            script.forEach(output);
            output.copyTo(bitmap);
            return bitmap;
        } finally {
            rs.destroy();
        }
    }
}
