package com.github.mikephil.charting.listener;

/**
 * Replacement for a part of the chart library, which no registry serves: the last gesture on a
 * chart.
 */
public enum ChartGesture {
    NONE
}
