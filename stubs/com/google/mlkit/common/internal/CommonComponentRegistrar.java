// Stand-in for ML Kit's com.google.mlkit.common.internal.CommonComponentRegistrar (ML Kit is not
// served): the components every ML Kit library shares, here the executor selector (the app's
// SupplierHolder, handing out ML Kit's background executor) and the instance id.
package com.google.mlkit.common.internal;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import mlkit.common.BackgroundExecutor;
import mlkit.common.MlKitInstanceId;
import mlkit.common.SupplierHolder;

public class CommonComponentRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        List<Component<?>> components = new ArrayList<>();
        components.add(Component.builder(SupplierHolder.class)
                .factory(container -> new SupplierHolder(() -> BackgroundExecutor.INSTANCE))
                .build());
        components.add(MlKitInstanceId.COMPONENT);
        return components;
    }
}
