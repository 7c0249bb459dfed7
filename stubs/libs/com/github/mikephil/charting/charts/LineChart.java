/*
 * Keeps and draws line data in reduced form: unlike the library's chart, it draws only each set's
 * line, the first set's label and the lowest and highest value as axis labels, with no grid or
 * legend entries.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Replacement for the chart library's line chart, which no registry serves. It keeps the data it
 * is given and draws it: with no data, the no-data text; with data, each set's line through its
 * entries (placed by the project's Transformer in a view port sized to the view), the set's label
 * and the lowest and highest value through the left axis's formatter. What it is only told
 * (description, gestures, animation, grid, view settings) is kept.
 */
public class LineChart extends View {
    private final ViewPortHandler viewPort = new ViewPortHandler();
    private final Transformer transformer = new Transformer(viewPort);
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String noDataText = "";
    private String noDataTextDescription;
    private String description;
    private OnChartGestureListener gestureListener;
    private boolean drawGridBackground;
    private int animationMillis;
    private float[] viewSettings;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    /**
     * Only kept: the library's chart draws its description text, and this one never does.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Only kept: the listener is never called here, while the library's chart reports touch
     * gestures to it.
     */
    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public void setDrawGridBackground(boolean draw) {
        drawGridBackground = draw;
    }

    /**
     * Kept only: the chart shows all its data.
     */
    public void a(float first, float second, float third, float fourth) {
        viewSettings = new float[]{first, second, third, fourth};
    }

    /**
     * Animation length in milliseconds.
     */
    public void a(int durationMillis) {
        animationMillis = durationMillis;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = paint.getTextSize();
        paint.setStyle(Paint.Style.FILL);
        if (data == null || data.getDataSetCount() == 0) {
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : data.dataSets) {
            for (Entry entry : set.entries) {
                min = Math.min(min, entry.getVal());
                max = Math.max(max, entry.getVal());
            }
        }
        String minLabel = axisLeft.getFormattedLabel(min);
        String maxLabel = axisLeft.getFormattedLabel(max);
        float left = Math.max(paint.measureText(minLabel), paint.measureText(maxLabel)) + textSize / 2;
        viewPort.setChartDimens(getWidth(), getHeight(), left, textSize, textSize, 2 * textSize);
        transformer.prepareValuePxMatrix(0, Math.max(data.xVals.size() - 1, 1), Math.max(max - min, 0.1f), min);
        transformer.prepareOffsetMatrix(false);

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(axisLeft.getTextColor());
        canvas.drawText(maxLabel, 0, viewPort.contentTop() + textSize / 2, paint);
        canvas.drawText(minLabel, 0, getHeight() - viewPort.offsetBottom() + textSize / 2, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(legend.getTextColor());
        canvas.drawText(data.dataSets.get(0).label, getWidth() / 2f, getHeight() - textSize / 2, paint);

        canvas.save();
        canvas.clipRect(viewPort.getContentRect());
        paint.setStyle(Paint.Style.STROKE);
        for (LineDataSet set : data.dataSets) {
            float[] points = transformer.generateTransformedValuesLine(set.entries, 1f, 1f, 0, set.entries.size());
            paint.setColor(set.getLineColor());
            paint.setStrokeWidth(set.getLineWidth());
            for (int i = 2; i < points.length; i += 2) {
                canvas.drawLine(points[i - 2], points[i - 1], points[i], points[i + 1], paint);
            }
        }
        canvas.restore();
    }
}
