/*
 * Checked-state listener for a Chip that updates the chip's selection group and then forwards the
 * event to the chip's own listener in catch__4.
 */
package ui.chip;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.google.android.material.chip.Chip;

import checkable.ChipSelectionHandler;
import checkable.SelectionGroup;

public final class ChipCheckedListener implements OnCheckedChangeListener {
    public final Chip chip;

    public ChipCheckedListener(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Chip chip = this.chip;
        ChipSelectionHandler group = (ChipSelectionHandler)chip.class__3;
        if (group != null) {
            if (isChecked) {
                if (group.group.check(chip)) {
                    group.group.notifyCheckedChanged();
                }
            } else {
                SelectionGroup selectionGroup = group.group;
                // Unchecking passes selectionRequired, and the group is notified only when check
                // or uncheck reports a change.
                if (selectionGroup.uncheck(chip, selectionGroup.selectionRequired)) {
                    group.group.notifyCheckedChanged();
                }
            }
        }

        // Forwarded even when class__3 is null, so a chip outside a group still reports its
        // changes.
        OnCheckedChangeListener listener = this.chip.catch__4;
        if (listener != null) {
            listener.onCheckedChanged(buttonView, isChecked);
        }

    }
}
