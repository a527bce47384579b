/*
 * Supplies a component factory whose create method builds a DetectorConfig from the container's
 * FaceDetectorPlugin and SupplierHolder.
 */
package app.face.detect;

import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentContainer;
import mlkit.common.SupplierHolder;

public final class FaceDetectorFactory implements ComponentFactory {
    /**
     * Shared single instance; the factory holds no state of its own.
     */
    public static final FaceDetectorFactory INSTANCE = new FaceDetectorFactory();

    @Override
    public final Object create(ComponentContainer scope) {
        return new DetectorConfig(scope.get(FaceDetectorPlugin.class), scope.get(SupplierHolder.class));
    }

}
