package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

/**
 * Replacement for a part of the chart library, which no registry serves: a y axis. The chart
 * writes its labels through the formatter and in the text colour; the flags are only kept.
 */
public class YAxis {
    YAxisValueFormatter formatter;
    int textColor = Color.WHITE;
    boolean flagA;
    boolean flagB;
    boolean enabled;
    boolean flagD;

    public void setValueFormatter(YAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void a(boolean flag) {
        flagA = flag;
    }

    public void b(boolean flag) {
        flagB = flag;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void d(boolean flag) {
        flagD = flag;
    }

    public String getFormattedLabel(float value) {
        return formatter == null ? String.valueOf(value) : formatter.getFormattedValue(value, this);
    }

    public int getTextColor() {
        return textColor;
    }
}
