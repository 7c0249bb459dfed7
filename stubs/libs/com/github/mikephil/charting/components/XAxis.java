package com.github.mikephil.charting.components;

/**
 * Replacement for a part of the chart library, which no registry serves: the x axis, whose
 * settings are only kept.
 */
public class XAxis {
    XAxisPosition position;
    int textColor;
    boolean flag;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void a(boolean flag) {
        this.flag = flag;
    }
}
