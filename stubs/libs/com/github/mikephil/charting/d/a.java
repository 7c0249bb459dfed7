package com.github.mikephil.charting.d;

import java.util.List;

/**
 * Replacement for a part of the chart library, which no registry serves: chart data, the x labels
 * and the data sets.
 */
public class a<T> {
    public final List<String> xVals;
    public final List<T> dataSets;

    public a(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    /**
     * The number of data sets.
     */
    public int f() {
        return dataSets.size();
    }

    /**
     * The space between groups of bars; line data has none.
     */
    public float a() {
        return 0f;
    }
}
