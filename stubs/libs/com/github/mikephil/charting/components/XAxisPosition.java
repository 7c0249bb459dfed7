package com.github.mikephil.charting.components;

/**
 * Replacement for a part of the chart library, which no registry serves: where the x axis goes.
 */
public enum XAxisPosition {
    BOTTOM
}
