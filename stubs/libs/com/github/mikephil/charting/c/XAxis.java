package com.github.mikephil.charting.c;

/**
 * Replacement for a part of the chart library, which no registry serves: the x axis, whose
 * settings are only kept.
 */
public class XAxis {
    k position;
    int textColor;
    boolean flag;

    public void a(k position) {
        this.position = position;
    }

    public void a(int color) {
        textColor = color;
    }

    public void a(boolean flag) {
        this.flag = flag;
    }
}
