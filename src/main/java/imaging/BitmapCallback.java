package imaging;

import android.graphics.Bitmap;

/** Told when an ImageRequest starts, and then either given the bitmap or told that it failed. */
public interface BitmapCallback {
    void onStart();

    void onSuccess(Bitmap bitmap);

    void onError();
}
