// Stands in for CrystalRangeSeekbar's OnRangeSeekbarChangeListener (not served): told the selected
// range while it changes.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
