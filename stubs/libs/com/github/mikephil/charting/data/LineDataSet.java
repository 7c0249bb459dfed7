package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * Replacement for a part of the chart library, which no registry serves: a line data set, its
 * entries and label. The chart draws it in the colour given to setColor and the width given to setLineWidth;
 * the other settings are only kept.
 */
public class LineDataSet {
    public final List<Entry> entries;
    public final String label;
    int lineColor = Color.WHITE;
    float lineWidth = 1f;
    int colorA;
    int colorE;
    int colorG;
    float sizeB;
    boolean flagA;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color) {
        lineColor = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void a(int color) {
        colorA = color;
    }

    public void e(int color) {
        colorE = color;
    }

    public void g(int color) {
        colorG = color;
    }

    public void b(float size) {
        sizeB = size;
    }

    public void a(boolean flag) {
        flagA = flag;
    }

    public int getLineColor() {
        return lineColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
