package work;

import java.util.ArrayList;
import java.util.List;

/**
 * Notified when the constraints of tracked work become met or stop being met.
 */

public interface WorkConstraintsCallback {
    void onAllConstraintsMet(List<String> workSpecIds); // All constraints are met for the work and it can be scheduled
    void onConstraintsNotMet(ArrayList workSpecIds); // All the constraints are not met for the work anymore
}
