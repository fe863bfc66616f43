/*
 * Implements sketch, edge, dither, hatch and glow effects on int arrays that hold packed ARGB
 * pixels or values 0..255. A filter reads pixels, usually reduces them to luminance with grey, and
 * combines sketch (a colour dodge of values with their blurred negative) with blur (a separable
 * box blur). It then writes a new opaque bitmap through greyBitmap or toBitmap. Intermediate
 * values may leave 0..255 and are clamped in greyBitmap, while neighbour reads clamp to the image
 * edge.
 */
package app.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;

/**
 * The sketch filters of the editing screens. Each returns a new ARGB_8888 bitmap of the source's
 * size; the grey ones work on luminance values 0..255, the colour ones per channel.
 */
public final class ImageFilters {
    private ImageFilters() {
    }

    /** Colour-dodge sketch per channel: a grey input gives a grey sketch, a colour one a colour sketch. */
    public static Bitmap pencilSketch(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = pixels(src);
        // Each channel is sketched on its own with blur radius 6, so pixels whose channels differ
        // keep a tint.
        int[] r = sketch(channel(px, 16), w, h, 6);
        int[] g = sketch(channel(px, 8), w, h, 6);
        int[] b = sketch(channel(px, 0), w, h, 6);
        for (int i = 0; i < px.length; i++) {
            // rgb sets alpha to 255, so any transparency in the source is dropped.
            px[i] = rgb(r[i], g[i], b[i]);
        }
        return toBitmap(px, w, h);
    }

    /** Sobel edges drawn dark on white. */
    public static Bitmap sobelEdge(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] g = grey(pixels(src));
        int[] out = new int[g.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // at clamps coordinates, so border pixels reuse their own edge row or column for
                // missing neighbours.
                int tl = at(g, w, h, x - 1, y - 1), t = at(g, w, h, x, y - 1), tr = at(g, w, h, x + 1, y - 1);
                int l = at(g, w, h, x - 1, y), r = at(g, w, h, x + 1, y);
                int bl = at(g, w, h, x - 1, y + 1), b = at(g, w, h, x, y + 1), br = at(g, w, h, x + 1, y + 1);
                // gx is the horizontal Sobel gradient (right column minus left, middle weighted
                // 2), and gy is the vertical one (bottom row minus top).
                int gx = tr + 2 * r + br - tl - 2 * l - bl;
                int gy = bl + 2 * b + br - tl - 2 * t - tr;
                // Edge strength is |gx|+|gy|, subtracted from white: a flat area gives 255, and
                // any strength of 255 or more ends up black after greyBitmap clamps.
                out[y * w + x] = 255 - Math.abs(gx) - Math.abs(gy);
            }
        }
        return greyBitmap(out, w, h);
    }

    /** Floyd-Steinberg black-and-white dither. */
    public static Bitmap dither(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] g = grey(pixels(src));
        for (int i = 0; i < g.length; i++) {
            // Pixels are visited in row order. Each is set to 0 or 255, and its error e is pushed
            // to unvisited neighbours with weights 7, 3, 5 and 1 out of 16. For example, g 100
            // gives v 0 and e 100, so the right pixel gains 43, below-left 18, below 31 and
            // below-right 6.
            int x = i % w, v = g[i] < 128 ? 0 : 255, e = g[i] - v;
            g[i] = v;
            if (x + 1 < w) g[i + 1] += e * 7 / 16;
            // True when a row exists below this pixel; on the last row only the right neighbour
            // gets error.
            if (i + w < g.length) {
                if (x > 0) g[i + w - 1] += e * 3 / 16;
                g[i + w] += e * 5 / 16;
                if (x + 1 < w) g[i + w + 1] += e / 16;
            }
        }
        return greyBitmap(g, w, h);
    }

    /**
     * Cross-hatching: the hatch texture, scaled to the source, is screened by the source's
     * luminance (lines show in the dark parts) and mixed with it at amount.
     */
    public static Bitmap blendLuminance(Bitmap src, Bitmap mask, float amount) {
        int w = src.getWidth(), h = src.getHeight();
        int[] g = grey(pixels(src));
        int[] hatch = pixels(Bitmap.createScaledBitmap(mask, w, h, true));
        int[] hg = grey(hatch);
        for (int i = 0; i < g.length; i++) {
            // The hatch alpha weights its darkness: t = 255 - a*(255-hg)/255. A transparent pixel
            // gives t 255, and an opaque one gives its own grey.
            int a = hatch[i] >>> 24;
            int t = 255 - a * (255 - hg[i]) / 255;
            // Screen blend: where t is white the result is white, and where t is a dark line the
            // source grey shows through. For g 60, t 0 gives 60 and t 255 gives 255.
            int screen = 255 - (255 - g[i]) * (255 - t) / 255;
            // amount 0 keeps the luminance and 1 gives the screen alone; g 60, screen 255 and
            // amount 0.5 give 157.
            g[i] = (int) (g[i] * (1 - amount) + screen * amount);
        }
        return greyBitmap(g, w, h);
    }

    /** Fine-lined sketch, darkened (fourth power). */
    public static Bitmap applyDarkSketch(Context context, Handler handler, Bitmap src) {
        int[] s = sketch(src, 4);
        for (int i = 0; i < s.length; i++) {
            // Squaring twice, dividing by 255 each time, raises v/255 to the fourth power: 128
            // becomes 64, then 16.
            int v = s[i] * s[i] / 255;
            s[i] = v * v / 255;
        }
        return greyBitmap(s, src.getWidth(), src.getHeight());
    }

    /** Wide, faint sketch. */
    public static Bitmap applyLightSketch(Context context, Handler handler, Bitmap src) {
        int[] s = sketch(src, 10);
        for (int i = 0; i < s.length; i++) {
            // Halves the distance from white: 0 becomes 128 and 200 becomes 228.
            s[i] = 255 - (255 - s[i]) / 2;
        }
        return greyBitmap(s, src.getWidth(), src.getHeight());
    }

    /** Sketch lines over smudged (blurred) tones. */
    public static Bitmap applyCharcoalSketch(Context context, Handler handler, Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] g = grey(pixels(src));
        int[] s = sketch(g, w, h, 3);
        int[] shade = blur(g, w, h, 8);
        for (int i = 0; i < s.length; i++) {
            // Multiplies the lines by the luminance blurred at radius 8, so dark regions darken
            // the paper too. Both factors lie in 0..255, so the product over 255 stays in range.
            s[i] = s[i] * shade[i] / 255;
        }
        return greyBitmap(s, w, h);
    }

    /** Sketch lines thresholded to pure black ink on white. */
    public static Bitmap applyInkSketch(Context context, Handler handler, Bitmap src) {
        int[] s = sketch(src, 3);
        for (int i = 0; i < s.length; i++) {
            // Anything below 235 becomes black, so even faint sketch lines turn into solid ink.
            s[i] = s[i] < 235 ? 0 : 255;
        }
        return greyBitmap(s, src.getWidth(), src.getHeight());
    }

    /** Sketch with a little tone, softened by a blur. */
    public static Bitmap applySoftSketch(Context context, Handler handler, Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] g = grey(pixels(src));
        int[] s = sketch(g, w, h, 8);
        for (int i = 0; i < s.length; i++) {
            // Mixes three parts sketch with one part luminance: sketch 255 over grey 100 gives
            // 216, which is then blurred at radius 2.
            s[i] = (3 * s[i] + g[i]) / 4;
        }
        return greyBitmap(blur(s, w, h, 2), w, h);
    }

    /** Pencil sketch toned brown. */
    public static Bitmap applySepia(Context context, Handler handler, Bitmap src) {
        int[] s = sketch(src, 6);
        for (int i = 0; i < s.length; i++) {
            // Green is scaled to 220/255 and blue to 170/255 of the value, so white becomes
            // 255,220,170 and black stays black.
            s[i] = rgb(s[i], s[i] * 220 / 255, s[i] * 170 / 255);
        }
        return toBitmap(s, src.getWidth(), src.getHeight());
    }

    /** Each colour channel screened with its own blur: a soft bright glow. */
    public static Bitmap glowEffect(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = pixels(src);
        int[] out = new int[px.length];
        // shift takes 0, 8 and 16, meaning blue, green and red; alpha is ORed in afterwards.
        for (int shift = 0; shift <= 16; shift += 8) {
            int[] c = channel(px, shift);
            int[] b = blur(c, w, h, 6);
            for (int i = 0; i < c.length; i++) {
                // Screening with its own radius 6 blur never darkens a channel: c 100 with blur
                // 100 gives 255 - 155*155/255 = 161. The result stays within 0..255, so ORing it
                // in fills only its own byte.
                out[i] |= (255 - (255 - c[i]) * (255 - b[i]) / 255) << shift;
            }
        }
        for (int i = 0; i < out.length; i++) {
            out[i] |= 0xff000000;
        }
        return toBitmap(out, w, h);
    }

    /** Sketch lines over the luminance with its contrast doubled. */
    public static Bitmap applyContrastSketch(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] g = grey(pixels(src));
        int[] s = sketch(g, w, h, 5);
        for (int i = 0; i < s.length; i++) {
            // Contrast is doubled around 128 and clamped (100 becomes 72, 200 becomes 255), then
            // multiplied into the sketch.
            s[i] = s[i] * clamp((g[i] - 128) * 2 + 128) / 255;
        }
        return greyBitmap(s, w, h);
    }

    /** The photo scaled to the sketch's size with the sketch over it at percent/100 opacity. */
    public static Bitmap overlayWithAlpha(Bitmap photo, Bitmap sketch, int percent) {
        // The output takes the sketch's size, and the photo is stretched to fill it with bitmap
        // filtering.
        int w = sketch.getWidth(), h = sketch.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(photo, null, new Rect(0, 0, w, h), paint);
        // percent 0..100 maps to alpha 0..255, so 50 gives 127.
        paint.setAlpha(percent * 255 / 100);
        canvas.drawBitmap(sketch, 0, 0, paint);
        return result;
    }

    static int[] pixels(Bitmap b) {
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        // Rows are copied with stride w, so pixel (x, y) sits at index y*w+x, the layout every
        // helper here assumes.
        b.getPixels(px, 0, w, 0, 0, w, h);
        return px;
    }

    static int[] grey(int[] px) {
        int[] g = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            // Integer luminance with weights summing to 256, so >>8 divides by 256: white gives
            // 255 and pure red gives 76.
            g[i] = (77 * (c >> 16 & 255) + 150 * (c >> 8 & 255) + 29 * (c & 255)) >> 8;
        }
        return g;
    }

    static Bitmap greyBitmap(int[] g, int w, int h) {
        int[] px = new int[g.length];
        for (int i = 0; i < g.length; i++) {
            // This clamp is what keeps filters that overshoot 0..255, such as sobelEdge and
            // dither, valid.
            int v = clamp(g[i]);
            px[i] = rgb(v, v, v);
        }
        return toBitmap(px, w, h);
    }

    private static Bitmap toBitmap(int[] px, int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.setPixels(px, 0, w, 0, 0, w, h);
        return b;
    }

    private static int[] channel(int[] px, int shift) {
        int[] c = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            // Extracts one byte: shift 16 gives red, 8 gives green and 0 gives blue.
            c[i] = px[i] >> shift & 255;
        }
        return c;
    }

    private static int[] sketch(Bitmap src, int radius) {
        return sketch(grey(pixels(src)), src.getWidth(), src.getHeight(), radius);
    }

    /** Colour dodge of the values with their blurred negative: flat areas go white, edges stay dark. */
    private static int[] sketch(int[] v, int w, int h, int radius) {
        int[] inv = new int[v.length];
        for (int i = 0; i < v.length; i++) {
            inv[i] = 255 - v[i];
        }
        int[] b = blur(inv, w, h, radius);
        int[] out = new int[v.length];
        for (int i = 0; i < v.length; i++) {
            // Colour dodge v*255/(255-b). Where the neighbourhood matches the pixel, b is about
            // 255-v and the result reaches 255; v 100 with b 155 gives 255, while b 100 (brighter
            // surroundings) gives 164. The b ≥ 255 guard avoids dividing by zero.
            out[i] = b[i] >= 255 ? 255 : Math.min(255, v[i] * 255 / (255 - b[i]));
        }
        return out;
    }

    /** Box blur with running sums, rows then columns, edges clamped. */
    private static int[] blur(int[] v, int w, int h, int r) {
        int[] tmp = new int[v.length], out = new int[v.length];
        // The first pass runs along rows (n = w, step 1, a new line every w). The second reads
        // that output along columns (n = h, step w, a new line every 1).
        blurPass(v, tmp, w, h, 1, w, r);
        blurPass(tmp, out, h, w, w, 1, r);
        return out;
    }

    private static void blurPass(int[] in, int[] out, int n, int lines, int step, int lineStride, int r) {
        for (int l = 0; l < lines; l++) {
            int base = l * lineStride, sum = 0;
            // Primes a window of 2r+1 samples centred on element 0; positions before the start
            // repeat element 0.
            for (int k = -r; k <= r; k++) {
                sum += in[base + index(k, n) * step];
            }
            for (int k = 0; k < n; k++) {
                // Stores the integer mean, then slides the window by adding the element at k+r+1
                // and dropping the one at k-r, both clamped to the line. Each pass therefore costs
                // O(n) whatever r is.
                out[base + k * step] = sum / (2 * r + 1);
                sum += in[base + index(k + r + 1, n) * step] - in[base + index(k - r, n) * step];
            }
        }
    }

    private static int at(int[] g, int w, int h, int x, int y) {
        return g[index(y, h) * w + index(x, w)];
    }

    private static int index(int k, int n) {
        // Clamps k into 0..n-1: index(-2, 5) is 0 and index(7, 5) is 4.
        return k < 0 ? 0 : k >= n ? n - 1 : k;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : v > 255 ? 255 : v;
    }

    private static int rgb(int r, int g, int b) {
        return 0xff000000 | r << 16 | g << 8 | b;
    }
}
