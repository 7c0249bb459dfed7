package com.github.mikephil.charting.c;

import android.graphics.Color;

/**
 * Replacement for a part of the chart library, which no registry serves: the legend. The chart
 * writes the data set's label in its text colour; the other settings are only kept.
 */
public class Legend {
    f position;
    int textColor = Color.WHITE;
    boolean flag;

    public void a(f position) {
        this.position = position;
    }

    public void a(int color) {
        textColor = color;
    }

    public void c(boolean flag) {
        this.flag = flag;
    }

    public int getTextColor() {
        return textColor;
    }
}
