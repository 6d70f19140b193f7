/*
 * Stand-in for the LCharts library (package com.lixs.charts.BarChart), written from the app's
 * calls: a bar chart view placed in a layout and given its values and labels with setDatas.
 */
package com.lixs.charts.BarChart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart: one bar per value, side by side, heights in proportion to the largest value, each
 * with its value above and its label below. With animate the bars grow to their heights.
 */
public class LBarChartView extends View {

    private static final int BAR_COLOR = 0xFFFF6A3C;
    private static final int TEXT_COLOR = 0xFF666666;
    private static final long GROW_DURATION = 800;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List<Double> datas = new ArrayList<>();
    private List<String> descriptions = new ArrayList<>();
    /** Share of each bar's height drawn, 1 once grown. */
    private float growth = 1f;

    public LBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(BAR_COLOR);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /** Keeps the values and their labels (same order, one bar each) and draws them. */
    public void setDatas(List<Double> datas, List<String> descriptions, boolean animate) {
        this.datas = datas;
        this.descriptions = descriptions;
        if (animate) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(GROW_DURATION);
            animator.addUpdateListener(animation -> {
                growth = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            growth = 1f;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (datas.isEmpty()) {
            return;
        }
        double max = 0;
        for (Double value : datas) {
            max = Math.max(max, value);
        }
        float textHeight = textPaint.getFontSpacing();
        float left = getPaddingLeft();
        float top = getPaddingTop() + textHeight;
        float bottom = getHeight() - getPaddingBottom() - textHeight * 1.5f;
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) datas.size();
        float barWidth = slot / 2;
        for (int i = 0; i < datas.size(); i++) {
            double value = datas.get(i);
            float centre = left + slot * i + slot / 2;
            float height = max > 0 ? (float) (value / max) * (bottom - top) * growth : 0;
            canvas.drawRect(centre - barWidth / 2, bottom - height, centre + barWidth / 2, bottom, barPaint);
            canvas.drawText(format(value), centre, bottom - height - textHeight / 4, textPaint);
            if (i < descriptions.size()) {
                canvas.drawText(descriptions.get(i), centre, bottom + textHeight, textPaint);
            }
        }
    }

    /** At most two decimals: 12.0 as "12", 37.5 as "37.5". */
    private static String format(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros()
                .toPlainString();
    }
}
