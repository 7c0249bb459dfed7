package com.github.mikephil.charting.j;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Replacement for a part of the chart library, which no registry serves: the view port, the
 * chart's size, the content area inside it and the zoom matrix a that Transformer applies.
 */
public class g {
    public final Matrix a = new Matrix();
    final RectF content = new RectF();
    private float chartHeight;

    public void setChartDimens(float width, float height, float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        chartHeight = height;
        content.set(offsetLeft, offsetTop, width - offsetRight, height - offsetBottom);
    }

    /**
     * Offset left.
     */
    public float a() {
        return content.left;
    }

    /**
     * Content top.
     */
    public float c() {
        return content.top;
    }

    /**
     * Offset bottom.
     */
    public float d() {
        return chartHeight - content.bottom;
    }

    /**
     * Content width.
     */
    public float i() {
        return content.width();
    }

    /**
     * Content height.
     */
    public float j() {
        return content.height();
    }

    /**
     * Chart height.
     */
    public float m() {
        return chartHeight;
    }

    /**
     * The zoom matrix.
     */
    public Matrix o() {
        return a;
    }

    public RectF getContentRect() {
        return content;
    }
}
