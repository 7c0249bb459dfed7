package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Replacement for a part of the chart library, which no registry serves: the data of a line chart.
 */
public class LineData extends ChartData<LineDataSet> {
    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
