package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Replacement for a part of the chart library, which no registry serves: chart data, the x labels
 * and the data sets.
 */
public class ChartData<T> {
    public final List<String> xVals;
    public final List<T> dataSets;

    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    /**
     * The space between groups of bars; line data has none.
     */
    public float getGroupSpace() {
        return 0f;
    }
}
