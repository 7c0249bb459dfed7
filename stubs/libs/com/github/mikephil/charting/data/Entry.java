package com.github.mikephil.charting.data;

/**
 * Replacement for a part of the chart library, which no registry serves: one entry, a value at an
 * x index.
 */
public class Entry {
    private final float value;
    private final int xIndex;

    public Entry(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return value;
    }

    public int getXIndex() {
        return xIndex;
    }
}
