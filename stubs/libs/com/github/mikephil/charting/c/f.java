package com.github.mikephil.charting.c;

/**
 * Replacement for a part of the chart library, which no registry serves: where the legend goes.
 */
public enum f {
    BELOW_CHART_CENTER
}
