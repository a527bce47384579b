/*
 * Turns a filter name into a new bitmap. apply handles the geometric names (flips and rotate) with
 * a Matrix on the source. Every other name reads a mutable ARGB_8888 copy into an int array, runs
 * one or more pixel helpers over it and writes it back. All helpers keep the source alpha and
 * clamp each colour channel to 0..255 through argb.
 */
package filters;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.Random;

/**
 * The editor's filters, worked out on the picture's pixels. Each returns a new bitmap and leaves
 * the given one as it is; an unknown name (and "original") gives an unchanged copy.
 */
public final class ImageFilters {

    private ImageFilters() {
    }

    public static Bitmap apply(Bitmap source, String name) {
        // The pixel filters work on this copy, so the caller's bitmap is not written.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        switch (name) {
            case "flip_horizental":
                return transform(source, -1f, 1f, 0);
            case "flip_vertical":
                return transform(source, 1f, -1f, 0);
            case "rotate":
                // A 90-degree turn swaps the sides: a 400x300 source gives a 300x400 bitmap.
                return transform(source, 1f, 1f, 90);
            default:
                break;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] px = new int[width * height];
        // Row-major order with stride width: pixel (x, y) sits at y * width + x.
        bitmap.getPixels(px, 0, width, 0, 0, width, height);
        switch (name) {
            case "auto_fix":
                autoFix(px);
                break;
            case "brightness":
                // brightness multiplies each channel by 1.3, e.g. 200 becomes 260 and clamps to
                // 255.
                perChannel(px, c -> c * 1.3f);
                break;
            case "contrast":
                // contrast spreads values away from 128, e.g. 100 goes to 86 and 200 goes to 236.
                perChannel(px, c -> (c - 128) * 1.5f + 128);
                break;
            case "documentary":
                gray(px);
                vignette(px, width, height, 0.8f);
                break;
            case "dual_tone":
                dualTone(px);
                break;
            // fill_light worked: 0 rises to 102, 128 to about 153, and 255 stays 255.
            case "fill_light":
                // Lifts the shadows most and leaves the highlights nearly as they were.
                perChannel(px, c -> c + (255 - c) * 0.4f * (1 - c / 255f));
                break;
            case "fish_eye":
                // fish_eye and sharpen return a new array instead of changing px, so px is
                // reassigned before setPixels.
                px = fishEye(px, width, height);
                break;
            case "grain":
                grain(px);
                break;
            case "gray_scale":
                gray(px);
                break;
            case "lomish":
                // Each step clamps before the next runs, so the order saturation, contrast,
                // vignette affects the result.
                saturate(px, 1.4f);
                perChannel(px, c -> (c - 128) * 1.3f + 128);
                vignette(px, width, height, 0.9f);
                break;
            case "negative":
                perChannel(px, c -> 255 - c);
                break;
            case "posterize":
                // Rounds each channel to 0, 85, 170 or 255, e.g. 100 becomes 85 and 130 becomes
                // 170.
                perChannel(px, c -> Math.round(c / 85f) * 85);
                break;
            case "saturate":
                saturate(px, 1.8f);
                break;
            case "sepia":
                sepia(px);
                break;
            case "sharpen":
                px = sharpen(px, width, height);
                break;
            case "temprature":
                // temprature raises red and lowers blue by 15%. tint below raises red and blue and
                // lowers green.
                channels(px, 1.15f, 1f, 0.85f);
                break;
            case "tint":
                channels(px, 1.1f, 0.9f, 1.1f);
                break;
            case "vignette":
                vignette(px, width, height, 1f);
                break;
            case "cross_process":
                crossProcess(px);
                break;
            case "b_n_w":
                gray(px);
                // Levels: black at 10%, white at 70%.
                perChannel(px, c -> (c - 25.5f) * 255f / (178.5f - 25.5f));
                break;
            default:
                return bitmap;
        }
        bitmap.setPixels(px, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private interface Curve {
        float map(float c);
    }

    private static int clamp(float v) {
        // Rounds to nearest after clamping, e.g. -3 gives 0, 127.5 gives 128 and 300 gives 255.
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }

    private static int argb(int a, float r, float g, float b) {
        // Alpha is not clamped; every caller passes p >>> 24, which is already 0..255.
        return (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static void perChannel(int[] px, Curve curve) {
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            // The unsigned shift reads alpha as 0..255; the colour channels are masked with 255.
            px[i] = argb(p >>> 24, curve.map((p >> 16) & 255), curve.map((p >> 8) & 255), curve.map(p & 255));
        }
    }

    private static void channels(int[] px, float r, float g, float b) {
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            px[i] = argb(p >>> 24, ((p >> 16) & 255) * r, ((p >> 8) & 255) * g, (p & 255) * b);
        }
    }

    private static float luma(int p) {
        // The weights sum to 1, so a grey with equal channels keeps its value and white stays 255.
        return 0.299f * ((p >> 16) & 255) + 0.587f * ((p >> 8) & 255) + 0.114f * (p & 255);
    }

    private static void gray(int[] px) {
        for (int i = 0; i < px.length; i++) {
            float y = luma(px[i]);
            px[i] = argb(px[i] >>> 24, y, y, y);
        }
    }

    private static void saturate(int[] px, float amount) {
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            float y = luma(p);
            // Moves each channel away from the pixel's luma by amount, e.g. red 200 with luma 100
            // at 1.8 gives 280, clamped to 255.
            px[i] = argb(p >>> 24, y + (((p >> 16) & 255) - y) * amount,
                    y + (((p >> 8) & 255) - y) * amount, y + ((p & 255) - y) * amount);
        }
    }

    private static void sepia(int[] px) {
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            int r = (p >> 16) & 255, g = (p >> 8) & 255, b = p & 255;
            // The red row's weights sum to 1.351, so bright pixels clip: white gives red 255.
            px[i] = argb(p >>> 24, 0.393f * r + 0.769f * g + 0.189f * b,
                    0.349f * r + 0.686f * g + 0.168f * b, 0.272f * r + 0.534f * g + 0.131f * b);
        }
    }

    /** Dark parts take a deep blue, light parts a warm yellow. */
    private static void dualTone(int[] px) {
        for (int i = 0; i < px.length; i++) {
            float t = luma(px[i]) / 255f;
            // Luma 0 maps to (30,30,90) and luma 255 to (255,220,80), blending linearly between
            // them.
            px[i] = argb(px[i] >>> 24, 30 + t * (255 - 30), 30 + t * (220 - 30), 90 + t * (80 - 90));
        }
    }

    /** Stretches each channel so its darkest and lightest values reach 0 and 255. */
    private static void autoFix(int[] px) {
        int[] min = {255, 255, 255};
        int[] max = {0, 0, 0};
        for (int p : px) {
            for (int c = 0; c < 3; c++) {
                // c = 0, 1, 2 picks red, green and blue through shifts 16, 8 and 0.
                int v = (p >> (16 - 8 * c)) & 255;
                min[c] = Math.min(min[c], v);
                max[c] = Math.max(max[c], v);
            }
        }
        for (int i = 0; i < px.length; i++) {
            float[] out = new float[3];
            for (int c = 0; c < 3; c++) {
                int v = (px[i] >> (16 - 8 * c)) & 255;
                // A channel with a single value everywhere is left as it is, avoiding a division
                // by zero. For a range of 50..200, the value 125 maps to 127.5.
                out[c] = max[c] > min[c] ? (v - min[c]) * 255f / (max[c] - min[c]) : v;
            }
            px[i] = argb(px[i] >>> 24, out[0], out[1], out[2]);
        }
    }

    /** Fixed-seed noise, so the same picture always gets the same grain. */
    private static void grain(int[] px) {
        Random random = new Random(42);
        for (int i = 0; i < px.length; i++) {
            // n is uniform in -30..30 and added to all three channels alike, so the grain changes
            // brightness without tinting.
            float n = (random.nextFloat() - 0.5f) * 60f;
            int p = px[i];
            px[i] = argb(p >>> 24, ((p >> 16) & 255) + n, ((p >> 8) & 255) + n, (p & 255) + n);
        }
    }

    /** Darkens towards the corners; strength 1 leaves the corners at 30%. */
    private static void vignette(int[] px, int width, int height, float strength) {
        float cx = width / 2f, cy = height / 2f;
        // The distance from the centre to a corner, so d runs from 0 at the centre to 1 at the
        // corners.
        float maxDist = (float) Math.sqrt(cx * cx + cy * cy);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float d = (float) Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy)) / maxDist;
                // With strength 1, a corner gets f = 0.3 and a point halfway out gets 0.825.
                // documentary's 0.8 leaves corners at 0.44.
                float f = 1f - strength * 0.7f * d * d;
                int i = y * width + x;
                int p = px[i];
                px[i] = argb(p >>> 24, ((p >> 16) & 255) * f, ((p >> 8) & 255) * f, (p & 255) * f);
            }
        }
    }

    private static void crossProcess(int[] px) {
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            float r = ((p >> 16) & 255) / 255f, g = ((p >> 8) & 255) / 255f, b = (p & 255) / 255f;
            // S-curves on red and green, blue lifted and flattened.
            r = r * r * (3 - 2 * r);
            g = g * g * (3 - 2 * g);
            // Blue is squeezed from 0..1 into 0.25..0.75.
            b = 0.25f + b * 0.5f;
            px[i] = argb(p >>> 24, r * 255, g * 255, b * 255);
        }
    }

    private static int[] sharpen(int[] px, int width, int height) {
        // The one-pixel border, which lacks four neighbours, keeps its values, and every sum reads
        // the unsharpened px.
        int[] out = px.clone();
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int i = y * width + x;
                float[] sum = new float[3];
                for (int c = 0; c < 3; c++) {
                    int shift = 16 - 8 * c;
                    // The neighbours cancel on flat areas: all 100 gives 500 - 400 = 100. Edges
                    // get pushed apart.
                    sum[c] = 5 * ((px[i] >> shift) & 255) - ((px[i - 1] >> shift) & 255) - ((px[i + 1] >> shift) & 255)
                            - ((px[i - width] >> shift) & 255) - ((px[i + width] >> shift) & 255);
                }
                out[i] = argb(px[i] >>> 24, sum[0], sum[1], sum[2]);
            }
        }
        return out;
    }

    /** Magnifies the middle and bends the edges, as through a fish-eye lens. */
    private static int[] fishEye(int[] px, int width, int height) {
        int[] out = new int[px.length];
        float cx = width / 2f, cy = height / 2f;
        // Half the shorter side. Pixels outside this circle, and the exact centre, sample
        // themselves.
        float radius = Math.min(cx, cy);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = (x - cx) / radius, dy = (y - cy) / radius;
                float r = (float) Math.sqrt(dx * dx + dy * dy);
                int sx = x, sy = y;
                if (r < 1f && r > 0f) {
                    // Reverse mapping: an output pixel at normalised distance r samples the source
                    // at r squared, nearer the centre, which magnifies the middle, e.g. 0.5
                    // samples 0.25.
                    float nr = r * r;
                    sx = Math.round(cx + dx / r * nr * radius);
                    sy = Math.round(cy + dy / r * nr * radius);
                }
                // Keeps rounded sample positions inside the picture.
                sx = Math.max(0, Math.min(width - 1, sx));
                sy = Math.max(0, Math.min(height - 1, sy));
                out[y * width + x] = px[sy * width + sx];
            }
        }
        return out;
    }

    private static Bitmap transform(Bitmap source, float sx, float sy, float degrees) {
        Matrix matrix = new Matrix();
        // Scale, then rotate about the origin; createBitmap moves the result back to start at (0,
        // 0).
        matrix.postScale(sx, sy);
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
