package com.github.mikephil.charting.utils;

/**
 * Replacement for a part of the chart library, which no registry serves: a point in values.
 */
public class PointD {
    public final double x;
    public final double y;

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
