/*
 * Converts chart values to screen pixels and back by chaining three matrices: a value-to-pixel
 * matrix built from the data range and content size, the viewport's touch matrix for zoom and pan,
 * and an offset matrix that places the content inside the chart padding. prepareValuePxMatrix and
 * prepareOffsetMatrix must run before any mapping. Forward mappings apply the three in that order,
 * and pixelToValuePoints undoes them in reverse.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class Transformer {
    protected Matrix mMatrixValueToPx = new Matrix();
    protected Matrix mMatrixOffset = new Matrix();
    protected ViewPortHandler mViewPortHandler;
    /**
     * Reused by getValueMatrix, so a returned matrix is overwritten by the next call;
     * mMatrixInverse is reused the same way by getPixelToValueMatrix.
     */
    private Matrix mMatrixCombined = new Matrix();
    private Matrix mMatrixInverse = new Matrix();

    public Transformer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }

    public Matrix getValueMatrix() {
        this.mMatrixCombined.set(this.mMatrixValueToPx);
        this.mMatrixCombined.postConcat(this.mViewPortHandler.mMatrixTouch);
        this.mMatrixCombined.postConcat(this.mMatrixOffset);
        return this.mMatrixCombined;
    }

    public PointD getValueByTouchPoint(float x, float y) {
        float[] points = new float[]{x, y};
        this.pixelToValuePoints(points);
        double xValue = (double)points[0];
        double yValue = (double)points[1];
        PointD result = new PointD(xValue, yValue);
        return result;
    }

    /**
     * With deltaX 10 and contentWidth() 200, scaleX is 20 pixels per value unit.
     */
    public void prepareValuePxMatrix(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        float scaleX = this.mViewPortHandler.contentWidth() / deltaX;
        // Screen y grows downward, so the negative y scale flips values: with yChartMin 0, deltaY
        // 50 and contentHeight 100, value 25 maps to -50, which the offset matrix then shifts up
        // from the content bottom.
        float scaleY = this.mViewPortHandler.contentHeight() / deltaY;
        this.mMatrixValueToPx.reset();
        this.mMatrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        this.mMatrixValueToPx.postScale(scaleX, -scaleY);
    }

    public void pathValueToPixel(Path path) {
        path.transform(this.mMatrixValueToPx);
        path.transform(this.mViewPortHandler.getMatrixTouch());
        path.transform(this.mMatrixOffset);
    }

    public void rectValueToPixelHorizontal(RectF rect, float phase) {
        // The phase pulls the horizontal edges toward value 0 before mapping, e.g. phase 0.5 turns
        // right 8 into 4, so bars are drawn partly grown.
        rect.left *= phase;
        rect.right *= phase;
        this.mMatrixValueToPx.mapRect(rect);
        this.mViewPortHandler.getMatrixTouch().mapRect(rect);
        this.mMatrixOffset.mapRect(rect);
    }

    public void rectValueToPixelVertical(RectF rect, float phase) {
        rect.top *= phase;
        rect.bottom *= phase;
        this.mMatrixValueToPx.mapRect(rect);
        this.mViewPortHandler.getMatrixTouch().mapRect(rect);
        this.mMatrixOffset.mapRect(rect);
    }

    public void prepareOffsetMatrix(boolean inverted) {
        this.mMatrixOffset.reset();
        if(!inverted) {
            // Moves the origin to the bottom-left of the content area, so flipped y values rise
            // upward from it.
            this.mMatrixOffset.postTranslate(this.mViewPortHandler.offsetLeft(), this.mViewPortHandler.getChartHeight() - this.mViewPortHandler.offsetBottom());
        } else {
            // Maps a point (x, y) to (x + offsetLeft, contentTop - y), undoing the flip so values
            // grow downward from the content top.
            this.mMatrixOffset.setTranslate(this.mViewPortHandler.offsetLeft(), -this.mViewPortHandler.contentTop());
            this.mMatrixOffset.postScale(1.0F, -1.0F);
        }

    }

    public void pixelToValuePoints(float[] pixels) {
        // apply the inverse of each transformation step in reverse order
        Matrix inverse = new Matrix();
        // The inverses are applied in reverse order of the forward chain: offset, then touch, then
        // value.
        this.mMatrixOffset.invert(inverse);
        inverse.mapPoints(pixels);
        this.mViewPortHandler.getMatrixTouch().invert(inverse);
        inverse.mapPoints(pixels);
        this.mMatrixValueToPx.invert(inverse);
        inverse.mapPoints(pixels);
    }

    public void pointValuesToPixel(float[] points) {
        this.mMatrixValueToPx.mapPoints(points);
        this.mViewPortHandler.getMatrixTouch().mapPoints(points);
        this.mMatrixOffset.mapPoints(points);
    }

    public float[] generateTransformedValuesLine(List<? extends Entry> entries, float phaseX, float phaseY, int from, int to) {
        // With from 0, to 10 and phaseX 0.55, ceil(5.5) gives 6 entries and 12 floats; with phaseX
        // 1 the entries run from "from" through to - 1.
        int count = (int)Math.ceil((double)((float)(to - from) * phaseX)) * 2;
        float[] valuePoints = new float[count];

        for(int j = 0; j < count; j += 2) {
            Entry entry = entries.get(j / 2 + from);
            // A null entry leaves its pair at 0, which is still mapped to a pixel.
            if(entry != null) {
                valuePoints[j] = entry.getXIndex();
                valuePoints[j + 1] = entry.getVal() * phaseY;
            }
        }

        this.getValueMatrix().mapPoints(valuePoints);
        return valuePoints;
    }

    public float[] generateTransformedValuesBar(List<? extends Entry> entries, int dataSet, ChartData data, float phaseY) {
        float[] valuePoints = new float[entries.size() * 2];
        int setCount = data.getDataSetCount();
        float space = data.getGroupSpace();

        for(int j = 0; j < valuePoints.length; j += 2) {
            Entry entry = entries.get(j / 2);
            int xIndex = entry.getXIndex();
            // bars of all data sets are grouped per x-index, separated by the group space
            float x = space * (float)xIndex + (float)(entry.getXIndex() + (setCount - 1) * xIndex + dataSet) + space / 2.0F;
            float y = entry.getVal();
            valuePoints[j] = x;
            valuePoints[j + 1] = y * phaseY;
        }

        this.getValueMatrix().mapPoints(valuePoints);
        return valuePoints;
    }

    public float[] generateTransformedValuesHorizontalBar(List<? extends Entry> entries, int dataSet, ChartData data, float phaseY) {
        float[] valuePoints = new float[entries.size() * 2];
        int setCount = data.getDataSetCount();
        float space = data.getGroupSpace();

        for(int j = 0; j < valuePoints.length; j += 2) {
            Entry entry = entries.get(j / 2);
            int xIndex = entry.getXIndex();
            float x = space * (float)xIndex + (float)((setCount - 1) * xIndex + xIndex + dataSet) + space / 2.0F;
            float y = entry.getVal();
            // Same slot position as the vertical bars, but it goes in the y coordinate and the
            // value in x, so bars extend sideways.
            valuePoints[j] = y * phaseY;
            valuePoints[j + 1] = x;
        }

        this.getValueMatrix().mapPoints(valuePoints);
        return valuePoints;
    }

    public Matrix getPixelToValueMatrix() {
        // Inverts the freshly combined matrix, so the result reflects the current zoom and
        // offsets.
        this.getValueMatrix().invert(this.mMatrixInverse);
        return this.mMatrixInverse;
    }
}
