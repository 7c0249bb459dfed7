package com.github.mikephil.charting.j;

/**
 * Replacement for a part of the chart library, which no registry serves: a point in values.
 */
public class b {
    public final double x;
    public final double y;

    public b(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
