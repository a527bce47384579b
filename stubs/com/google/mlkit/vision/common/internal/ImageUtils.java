// Stand-in for ML Kit's com.google.mlkit.vision.common.internal.ImageUtils (ML Kit is not served):
// the shared image helper a detector keeps a reference to.
package com.google.mlkit.vision.common.internal;

public class ImageUtils {
    private static final ImageUtils INSTANCE = new ImageUtils();

    public static ImageUtils getInstance() {
        return INSTANCE;
    }
}
