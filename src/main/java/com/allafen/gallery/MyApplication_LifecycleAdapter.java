/*
 * Forwards process lifecycle events to MyApplication. Only a specific ON_START reaches
 * onMoveToForeground; the onAny pass and every other event return without action.
 */
package com.allafen.gallery;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MyApplication_LifecycleAdapter implements GeneratedAdapter {
  public final MyApplication mReceiver;

  public MyApplication_LifecycleAdapter(MyApplication receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public final void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // onAny is true on the pass for ON_ANY handlers; MyApplication declares none, so that pass
    // does nothing.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // Skips the call if this logger has already dispatched it.
      if (hasLogger && !logger.approveCall("onMoveToForeground", 1)) {
        return;
      }
      mReceiver.onMoveToForeground();
      return;
    }
  }
}
