package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

/**
 * Replacement for a part of the chart library, which no registry serves: formats an axis label.
 */
public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis axis);
}
