/*
 * Kotlin one-argument lambda used as an initializer: it checks that the CreationExtras argument is
 * non-null, ignores it and returns a new finally__2. defaultInstance holds a shared instance.
 */
package androidx.lifecycle;

import extras.CreationExtras;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class default__2 extends Lambda implements Function1 {
    public static final default__2 defaultInstance =
            new default__2();

    public default__2() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        CreationExtras extras = (CreationExtras) obj;
        Intrinsics.checkNotNullParameter(extras, "$this$initializer");
        return new finally__2();
    }
}
