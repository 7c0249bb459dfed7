package com.github.mikephil.charting.d;

import java.util.List;

/**
 * Replacement for a part of the chart library, which no registry serves: the data of a line chart.
 */
public class j extends a<k> {
    public j(List<String> xVals, List<k> dataSets) {
        super(xVals, dataSets);
    }
}
