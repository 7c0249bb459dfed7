package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Replacement for a part of the chart library, which no registry serves: the view port, the
 * chart's size, the content area inside it and the touch matrix that Transformer applies.
 */
public class ViewPortHandler {
    public final Matrix mMatrixTouch = new Matrix();
    final RectF content = new RectF();
    private float chartHeight;

    public void setChartDimens(float width, float height, float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        chartHeight = height;
        content.set(offsetLeft, offsetTop, width - offsetRight, height - offsetBottom);
    }

    public float offsetLeft() {
        return content.left;
    }

    public float contentTop() {
        return content.top;
    }

    public float offsetBottom() {
        return chartHeight - content.bottom;
    }

    public float contentWidth() {
        return content.width();
    }

    public float contentHeight() {
        return content.height();
    }

    public float getChartHeight() {
        return chartHeight;
    }

    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    public RectF getContentRect() {
        return content;
    }
}
