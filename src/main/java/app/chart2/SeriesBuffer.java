package app.chart2;

import renderdata.ColumnHitData;

import com.scichart.core.model.FloatValues;

public final class SeriesBuffer extends ColumnHitData {
    @Override
    public final void resize(int size) {
        // Both target arrays are sized before filling; xSource and ySource must hold at least size
        // entries.
        FloatValues xValues = this.xValues;
        xValues.setSize(size);
        FloatValues yValues = this.yValues;
        yValues.setSize(size);
        for (int i = 0; i < size; i++) {
            xValues.set(i, xConverter.convert(xSource.get(i)));
            yValues.set(i, yConverter.convert(ySource.get(i)));
        }
    }
}
