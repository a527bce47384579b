package com.allafen.gallery;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MethodCallsLogger;

import java.util.Map;

/**
 * Routes lifecycle events to MyApplication; only ON_START has a handler.
 */
public class MyApplication_LifecycleAdapter implements GeneratedAdapter {
  public final MyApplication mReceiver;

  public MyApplication_LifecycleAdapter(MyApplication receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public final void callMethods(Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // MyApplication has no ON_ANY handler, so the any-event pass does nothing.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (hasLogger) {
        // Record the call and skip it if it was already dispatched.
        Map<String, Integer> calledMethods = logger.mCalledMethods;
        Integer flags = calledMethods.get("onMoveToForeground");
        int mask = flags != null ? flags : 0;
        // Bit 1 marks onMoveToForeground as dispatched for this logger; for example, a stored 0
        // becomes 1.
        boolean alreadyCalled = (mask & 1) != 0;
        calledMethods.put("onMoveToForeground", mask | 1);
        if (alreadyCalled) {
          return;
        }
      }
      mReceiver.onMoveToForeground();
      return;
    }
  }
}
