package com.github.mikephil.charting.e;

import com.github.mikephil.charting.c.l;

/**
 * Replacement for a part of the chart library, which no registry serves: formats an axis label.
 */
public interface h {
    String getFormattedValue(float value, l axis);
}
