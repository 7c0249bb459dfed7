package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Replacement for a part of the chart library, which no registry serves: the legend. The chart
 * writes the data set's label in its text colour; the other settings are only kept.
 */
public class Legend {
    LegendPosition position;
    int textColor = Color.WHITE;
    boolean enabled;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTextColor() {
        return textColor;
    }
}
