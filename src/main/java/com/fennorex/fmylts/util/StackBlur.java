package com.fennorex.fmylts.util;

import android.graphics.Bitmap;

/**
 * Stack blur: each pixel becomes the average of its neighbours within radius, weighted by a
 * triangle (radius + 1 at the centre, falling by one per step), done along rows and then along
 * columns. The weighted sums slide along a line with two running sums, the pixels entering from
 * the right and the ones leaving on the left, so the cost does not grow with the radius.
 */
public class StackBlur {

    /**
     * Blurs in place when canReuseInBitmap allows it and the bitmap is mutable, otherwise a
     * mutable copy. Returns the blurred bitmap.
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = (canReuseInBitmap && sentBitmap.isMutable())
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] line = new int[Math.max(w, h)];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            blurLine(pixels, y * w, 1, w, radius, line);
        }
        for (int x = 0; x < w; x++) {
            blurLine(pixels, x, w, h, radius, line);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs count pixels starting at start, step apart; pixels past either end repeat the edge
     * pixel.
     */
    private static void blurLine(int[] pixels, int start, int step, int count, int radius, int[] line) {
        for (int i = 0; i < count; i++) {
            line[i] = pixels[start + i * step];
        }
        long divisor = (long) (radius + 1) * (radius + 1);
        for (int shift = 0; shift < 32; shift += 8) {
            // For x = 0: sum = weighted window, out = pixels at -radius..0, in = pixels at 1..radius+1.
            long sum = 0, out = 0, in = 0;
            for (int i = -radius; i <= radius + 1; i++) {
                int c = channel(line, i, count, shift);
                if (i <= 0) {
                    out += c;
                    sum += (long) (radius + 1 + i) * c;
                } else {
                    in += c;
                    sum += (long) (radius + 1 - i) * c;
                }
            }
            for (int x = 0; x < count; x++) {
                int value = (int) ((sum + divisor / 2) / divisor);
                pixels[start + x * step] = (pixels[start + x * step] & ~(0xff << shift)) | (value << shift);
                // Sliding one step right: the pixels in front gain one weight each, the ones
                // behind lose one.
                sum += in - out;
                int entering = channel(line, x + 1, count, shift);
                out += entering - channel(line, x - radius, count, shift);
                in += channel(line, x + radius + 2, count, shift) - entering;
            }
        }
    }

    private static int channel(int[] line, int index, int count, int shift) {
        int clamped = index < 0 ? 0 : (index >= count ? count - 1 : index);
        return (line[clamped] >>> shift) & 0xff;
    }
}
