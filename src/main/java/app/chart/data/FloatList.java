package app.chart.data;

// Float list I
public interface FloatList extends NumericList {
    /**
     * In FloatListBase this returns the backing array itself. Writes through it change the list,
     * and slots past size() are spare capacity.
     */
    float[] asArray();
}
