// Stand-in for ML Kit's on-device face detection model (ML Kit is not served; its model runs in
// native code): finds faces in the pixels it is given. A face is a connected region of skin-tone
// pixels (YCbCr skin range) of face-like size, shape and fill that holds darker features (eyes,
// mouth) inside its box. Faces come back largest first, in the image's pixel coordinates.
package com.google.mlkit.vision.face.internal;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Pair;

import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.util.ArrayList;
import java.util.List;

import app.face.detect.Detector;

public final class PixelFaceDetector implements Detector {
    /** Longest side of the sampling grid; bigger images are sampled every few pixels. */
    private static final int GRID = 160;

    private final FaceDetectorOptions options;
    private int nextTrackingId;

    public PixelFaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    @Override
    public boolean isEnabled() {
        // The computation is bundled with the app, like ML Kit's bundled ("thick") model.
        return true;
    }

    @Override
    public synchronized Pair<List<Face>, List<Face>> select(InputImage image) throws MlKitException {
        if (image.bitmap == null) {
            throw new MlKitException("Only bitmap images are supported here", 3);
        }
        return Pair.create(null, detect(image.bitmap));
    }

    @Override
    public void release() {
        // Nothing is held between calls.
    }

    private List<Face> detect(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int step = Math.max(1, (Math.max(w, h) + GRID - 1) / GRID);
        int gw = (w + step - 1) / step;
        int gh = (h + step - 1) / step;
        boolean[] skin = new boolean[gw * gh];
        float[] luma = new float[gw * gh];
        int[] row = new int[w];
        for (int gy = 0; gy < gh; gy++) {
            bitmap.getPixels(row, 0, w, 0, gy * step, w, 1);
            for (int gx = 0; gx < gw; gx++) {
                int p = row[gx * step];
                int r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, b = p & 0xFF;
                float y = 0.299f * r + 0.587f * g + 0.114f * b;
                float cb = 128 - 0.168736f * r - 0.331264f * g + 0.5f * b;
                float cr = 128 + 0.5f * r - 0.418688f * g - 0.081312f * b;
                luma[gy * gw + gx] = y;
                skin[gy * gw + gx] = y > 60 && cr >= 135 && cr <= 180 && cb >= 85 && cb <= 135;
            }
        }

        List<Face> faces = new ArrayList<>();
        List<Integer> areas = new ArrayList<>();
        int[] label = new int[gw * gh];
        int[] queue = new int[gw * gh];
        int next = 0;
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || label[start] != 0) continue;
            next++;
            int head = 0, tail = 0, count = 0;
            int minX = gw, minY = gh, maxX = -1, maxY = -1;
            float skinLuma = 0;
            queue[tail++] = start;
            label[start] = next;
            while (head < tail) {
                int c = queue[head++];
                int cx = c % gw, cy = c / gw;
                count++;
                skinLuma += luma[c];
                minX = Math.min(minX, cx); maxX = Math.max(maxX, cx);
                minY = Math.min(minY, cy); maxY = Math.max(maxY, cy);
                int[] around = {cx > 0 ? c - 1 : -1, cx < gw - 1 ? c + 1 : -1, cy > 0 ? c - gw : -1, cy < gh - 1 ? c + gw : -1};
                for (int n : around) {
                    if (n >= 0 && skin[n] && label[n] == 0) {
                        label[n] = next;
                        queue[tail++] = n;
                    }
                }
            }
            int bw = maxX - minX + 1, bh = maxY - minY + 1;
            int boxArea = bw * bh;
            float aspect = bh / (float) bw;
            // Size, shape and fill of a face seen from the front.
            if (bw * step < options.minFaceSize * w || aspect < 0.8f || aspect > 2.2f || count < 0.45f * boxArea) continue;
            // Contrast: eyes and mouth are clearly darker holes inside the skin region.
            skinLuma /= count;
            int dark = 0;
            for (int y = minY; y <= maxY; y++) {
                for (int x = minX; x <= maxX; x++) {
                    int c = y * gw + x;
                    if (label[c] != next && luma[c] < skinLuma - 30) dark++;
                }
            }
            if (dark < Math.max(1, boxArea / 100)) continue;
            Rect box = new Rect(minX * step, minY * step, Math.min(w, (maxX + 1) * step), Math.min(h, (maxY + 1) * step));
            int at = 0;
            while (at < areas.size() && areas.get(at) >= boxArea) at++;
            areas.add(at, boxArea);
            faces.add(at, new Face(box, options.trackingEnabled ? nextTrackingId++ : -1));
        }
        return faces;
    }
}
