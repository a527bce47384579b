package app.face.detect;

import di.Provider;
import di.Scope;
import mlkit.common.SupplierHolder;

public final class FaceDetectorFactory implements Provider {
    public static final FaceDetectorFactory INSTANCE = new FaceDetectorFactory();

    /**
     * Returns a new DetectorConfig on every call, built from the scope's FaceDetectorPlugin and
     * SupplierHolder.
     */
    @Override
    public final Object create(Scope scope) {
        return new DetectorConfig(scope.get(FaceDetectorPlugin.class), scope.get(SupplierHolder.class));
    }

}
