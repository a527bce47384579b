package work;

import android.content.Context;

import androidx.work.Logger;
import androidx.work.impl.constraints.controllers.BatteryChargingController;
import androidx.work.impl.constraints.controllers.BatteryNotLowController;
import androidx.work.impl.constraints.controllers.ConstraintController;
import androidx.work.impl.constraints.controllers.NetworkConnectedController;
import androidx.work.impl.constraints.controllers.NetworkMeteredController;
import androidx.work.impl.constraints.controllers.NetworkNotRoamingController;
import androidx.work.impl.constraints.controllers.NetworkUnmeteredController;
import androidx.work.impl.constraints.controllers.StorageNotLowController;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Tracks whether the constraints of work specs are met, using one controller per kind of
 * constraint.
 */
public final class WorkConstraintsTracker implements ConstraintController.OnConstraintUpdatedCallback {
    public static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");

    public final WorkConstraintsCallback callback;
    public final ConstraintController<?>[] controllers;
    public final Object lock;
    
    public WorkConstraintsTracker(Context context, TaskExecutor taskExecutor, WorkConstraintsCallback listener) {
        context = context.getApplicationContext();
        callback = listener;
        // canSchedule checks controllers in this order, so the first failing one in this list is
        // the one named in the log.
        controllers = new ConstraintController[]{
                new BatteryChargingController(context, taskExecutor),
                new BatteryNotLowController(context, taskExecutor),
                new StorageNotLowController(context, taskExecutor),
                new NetworkConnectedController(context, taskExecutor),
                new NetworkUnmeteredController(context, taskExecutor),
                new NetworkNotRoamingController(context, taskExecutor),
                new NetworkMeteredController(context, taskExecutor)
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
            for (ConstraintController<?> controller : controllers) {
                // Only controllers that currently have a listener are touched, so repeated calls
                // skip those already detached.
                controller.setCallback(null);
            }
            for (ConstraintController<?> controller : controllers) {
                controller.replace(workSpecs);
            }

            for (ConstraintController<?> controller : controllers) {
                // Controllers already pointing at this tracker are left alone.
                controller.setCallback(this);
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
            for (ConstraintController<?> controller : controllers) {
                // Constrained when the controller has a value that fails and it tracks this id
                if (controller.isWorkSpecConstrained(workSpecId)) {
                    Logger.get().debug(TAG,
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
            for (ConstraintController<?> controller : controllers) {
                // Clears the controller's tracked work and stops its tracker once the last listener
                // is gone; controllers with no tracked work are left as they are.
                controller.reset();
            }
        }
    }

    /**
     * Tells the callback which of the given work specs now have every constraint met.
     */
    @Override
    public final void onConstraintMet(List<String> workSpecIds) {
        synchronized (lock) {
            List<String> unconstrained = new ArrayList<>();
            for (String workSpecId : workSpecIds) {
                if (canSchedule(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Constraints met for %s", workSpecId));
                    unconstrained.add(workSpecId);
                }
            }
            if (callback != null) {
                callback.onAllConstraintsMet(unconstrained);
            }
        }
    }

    @Override
    public final void onConstraintNotMet(List<String> workSpecIds) {
        synchronized (lock) {
            if (callback != null) {
                callback.onConstraintsNotMet(new ArrayList<>(workSpecIds));
            }
        }
    }
}
