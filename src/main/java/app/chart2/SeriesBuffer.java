package app.chart2;

import renderdata.ColumnHitData;

import com.scichart.core.model.FloatValues;

public final class SeriesBuffer extends ColumnHitData {
    public final void resize(int size) {
        // The pixel arrays are sized before filling; xValues and yValues must hold at least size
        // entries.
        FloatValues xValues = this.xCoords;
        xValues.setSize(size);
        FloatValues yValues = this.yCoords;
        yValues.setSize(size);
        for (int i = 0; i < size; i++) {
            xValues.set(i, getXChartAxis().toPixel(this.xValues.get(i)));
            yValues.set(i, getYChartAxis().toPixel(this.yValues.get(i)));
        }
    }
}
