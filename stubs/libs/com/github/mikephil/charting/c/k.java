package com.github.mikephil.charting.c;

/**
 * Replacement for a part of the chart library, which no registry serves: where the x axis goes.
 */
public enum k {
    BOTTOM
}
