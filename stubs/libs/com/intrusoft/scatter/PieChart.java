// Stand-in for the Scatter pie chart library: draws each value as a proportional, distinctly coloured slice.
package com.intrusoft.scatter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import java.util.List;

public class PieChart extends View {
    private List<ChartData> data;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public void setChartData(List<ChartData> data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.isEmpty()) return;
        float total = 0;
        for (ChartData d : data) total += d.value;
        if (total <= 0) return;
        float r = Math.min(getWidth(), getHeight()) / 2f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float start = -90;
        for (int i = 0; i < data.size(); i++) {
            float sweep = data.get(i).value / total * 360;
            paint.setColor(Color.HSVToColor(new float[]{i * 360f / data.size(), 0.7f, 0.7f}));
            canvas.drawArc(oval, start, sweep, true, paint);
            double mid = Math.toRadians(start + sweep / 2);
            canvas.drawText(data.get(i).displayText, cx + (float) Math.cos(mid) * r * 0.6f, cy + (float) Math.sin(mid) * r * 0.6f, text);
            start += sweep;
        }
    }
}
