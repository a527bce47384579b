package work;

import android.content.Context;

import g0.goto__2;

import java.util.Collection;

/**
 * Tracks whether the constraints of work specs are met, using one controller per kind of
 * constraint.
 */
public final class WorkConstraintsTracker implements m0.for__2.do__2 {
    public static final String TAG = goto__2.try__3("WorkConstraintsTracker");

    public final WorkConstraintsCallback callback;
    public final m0.for__2<?>[] controllers;
    public final Object lock;
    
    public WorkConstraintsTracker(Context context, s0.do__2 taskExecutor, WorkConstraintsCallback listener) {
        context = context.getApplicationContext();
        callback = listener;
        // canSchedule checks controllers in this order, so the first failing one in this list is
        // the one named in the log.
        controllers = new m0.for__2[]{
                new m0.do__2(context, taskExecutor),
                new m0.if__2(context, taskExecutor),
                new m0.goto__2(context, taskExecutor),
                new m0.new__2(context, taskExecutor),
                new m0.else__2(context, taskExecutor),
                new m0.case__2(context, taskExecutor),
                new m0.try_(context, taskExecutor)
        };
        lock = new Object();
    }

    /**
     * Replaces the tracked work with {@code workSpecs} and attaches this tracker as listener
     * of every controller.
     *
     * @param workSpecs The work to track
     */
    public final void replace(Collection workSpecs) {
        // All listeners are cleared before any controller receives the new work, and are set again
        // only after every controller has it. No controller stays attached while another still
        // holds the old work.
        synchronized (lock) {
            for (m0.for__2 controller : controllers) {
                // Only controllers that currently have a listener are touched, so repeated calls
                // skip those already detached.
                if (controller.new__4 != null) {
                    controller.new__4 = null;
                    controller.try__3(null, controller.if__4);
                }
            }
            for (m0.for__2<?> controller : controllers) {
                controller.new__4(workSpecs);
            }

            for (m0.for__2 controller : controllers) {
                // Controllers already pointing at this tracker are left alone.
                if (controller.new__4 != this) {
                    controller.new__4 = this;
                    controller.try__3(this, controller.if__4);
                }
            }
        }
    }

    /**
     * Returns whether no controller constrains the given work spec id.
     *
     * @param workSpecId The id of the work spec to check
     */
    public final boolean canSchedule(String workSpecId) {
        synchronized (lock) {
            for (m0.for__2 controller : controllers) {
                // Constrained when the controller has a value that fails and it tracks this id
                Object currentValue = controller.if__4;
                if (currentValue != null && controller.for__4(currentValue)
                        && controller.do__5.contains(workSpecId)) {
                    goto__2.for__4().do__5(TAG,
                            String.format("Work %s constrained by %s",
                                    workSpecId,
                                    controller.getClass().getSimpleName()));
                    return false;
                }
            }

            // This is also true when no controller tracks the id at all.
            return true;
        }
    }

    /**
     * Clears the tracked work of every controller and detaches it from its tracker.
     */
    public final void reset() {
        synchronized (lock) {
            for (m0.for__2 controller : controllers) {
                // Controllers with no tracked work are skipped, so calling reset again does
                // nothing further.
                if (!controller.do__5.isEmpty()) {
                    controller.do__5.clear();
                    n0.new__2 tracker = controller.for__4;
                    // The shared tracker's lock is taken while this tracker's lock is held. Code
                    // that takes both locks must keep this nesting order.
                    synchronized (tracker.for__4) {
                        // Stop the tracker once its last listener is gone
                        if (tracker.new__4.remove(controller) && tracker.new__4.isEmpty()) {
                            tracker.new__4();
                        }
                    }
                }
            }
        }
    }
}
