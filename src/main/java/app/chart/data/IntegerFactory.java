/*
 * Kind 0 gives FloatFifoBuffer and FloatSortedList, any other kind gives IntArrayList and
 * IntSeriesTracker; FifoBufferFactory registers it for Integer with kind 1.
 */
package app.chart.data;

public final class IntegerFactory implements ListFactory {

    public final int kind;

    public IntegerFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public NumericList createList() {

        final int kind = this.kind;
        switch (kind) {

        case 0:
            return new FloatFifoBuffer();

        default:
            return new IntArrayList();
        }
    }

    @Override
    public ComparableSciList createCursor() {

        final int kind = this.kind;
        switch (kind) {

        case 0:
            return new FloatSortedList();

        default:
            return new IntSeriesTracker();
        }
    }

}
