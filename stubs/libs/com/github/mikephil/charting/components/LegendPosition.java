package com.github.mikephil.charting.components;

/**
 * Replacement for a part of the chart library, which no registry serves: where the legend goes.
 */
public enum LegendPosition {
    BELOW_CHART_CENTER
}
