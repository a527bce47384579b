// Stand-in for ML Kit's com.google.mlkit.vision.face.internal.FaceRegistrar (ML Kit is not served):
// registers the face library's components, the per-options detector cache (FaceDetectorPlugin) and
// the client factory (DetectorConfig, made by FaceDetectorFactory).
package com.google.mlkit.vision.face.internal;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;

import java.util.ArrayList;
import java.util.List;

import app.face.detect.DetectorConfig;
import app.face.detect.FaceDetectorFactory;
import app.face.detect.FaceDetectorPlugin;
import mlkit.common.MlKitContext;
import mlkit.common.SupplierHolder;

public class FaceRegistrar implements ComponentRegistrar {
    @Override
    @SuppressWarnings("unchecked")
    public List<Component<?>> getComponents() {
        List<Component<?>> components = new ArrayList<>();
        components.add(Component.builder(FaceDetectorPlugin.class)
                .add(Dependency.required(MlKitContext.class))
                .factory(container -> new FaceDetectorPlugin())
                .build());
        components.add(Component.builder(DetectorConfig.class)
                .add(Dependency.required(FaceDetectorPlugin.class))
                .add(Dependency.required(SupplierHolder.class))
                .factory(FaceDetectorFactory.INSTANCE)
                .build());
        return components;
    }
}
