package com.github.mikephil.charting.d;

/**
 * Replacement for a part of the chart library, which no registry serves: one entry, a value at an
 * x index.
 */
public class h {
    private final float value;
    private final int xIndex;

    public h(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }

    /**
     * The value.
     */
    public float b() {
        return value;
    }

    /**
     * The x index.
     */
    public int e() {
        return xIndex;
    }
}
