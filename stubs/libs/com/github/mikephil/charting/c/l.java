package com.github.mikephil.charting.c;

import android.graphics.Color;

import com.github.mikephil.charting.e.h;

/**
 * Replacement for a part of the chart library, which no registry serves: a y axis. The chart
 * writes its labels through the formatter and in the text colour; the flags are only kept.
 */
public class l {
    h formatter;
    int textColor = Color.WHITE;
    boolean flagA;
    boolean flagB;
    boolean flagC;
    boolean flagD;

    public void a(h formatter) {
        this.formatter = formatter;
    }

    public void a(int color) {
        textColor = color;
    }

    public void a(boolean flag) {
        flagA = flag;
    }

    public void b(boolean flag) {
        flagB = flag;
    }

    public void c(boolean flag) {
        flagC = flag;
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
