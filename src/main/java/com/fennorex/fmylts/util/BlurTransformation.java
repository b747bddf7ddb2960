/*
 * Picasso transformation that shrinks a bitmap to a quarter of its width and height and then blurs
 * it. It uses RenderScriptBlur on API 17 and later, and falls back to StackBlur on older devices
 * or when RenderScript throws.
 */
package com.fennorex.fmylts.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.renderscript.RSRuntimeException;

import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation
{

    private static int DEFAULT_RADIUS = 25;
    private static int DEFAULT_SAMPLING = 1;

    private Context context;

    private int radius;
    private int sampling;

    public BlurTransformation(Context context, int radius)
    {
        this(context, radius, DEFAULT_SAMPLING);
    }

    public BlurTransformation(Context context, int radius, int sampling)
    {
        // Only the application context is kept, so a cached transformation does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public Bitmap transform(Bitmap bitmap)
    {
        Matrix matrix = new Matrix();
        // Scaling by 0.25 on each axis cuts the pixel count sixteenfold, so a 400x600 source is
        // blurred at 100x150.
        matrix.postScale(0.25f, 0.25f);

        Bitmap blurredBitmap = null;
        if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0)
        {
            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                blurredBitmap = StackBlur.blur(scaledBitmap, radius, true);
            } else
            {
                try
                {
                    blurredBitmap = RenderScriptBlur.blur(context, scaledBitmap, radius);
                } catch (RSRuntimeException e)
                {
                    // A RenderScript failure falls back to the Java blur on the same scaled copy.
                    blurredBitmap = StackBlur.blur(scaledBitmap, radius, true);
                }
            }
            // Picasso's contract asks a transformation that returns a new bitmap to recycle its
            // input.
            bitmap.recycle();
        }
        return blurredBitmap;
    }

    @Override
    public String key()
    {
        // Picasso caches results by this key, so each radius and sampling pair gets its own entry.
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }


}
