/*
 * Kind 0 gives LongFifoBuffer2 and LongSortedList, any other kind gives ShortList and
 * ShortTrendList; FifoBufferFactory registers it for Short with kind 1.
 */
package app.chart.data;

public final class ShortFactory implements ListFactory {

    public final int kind;

    public ShortFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public NumericList createList() {

        final int kind = this.kind;
        switch (kind) {

        case 0:
            return new LongFifoBuffer2();

        default:
            return new ShortList();
        }
    }

    @Override
    public ComparableSciList createCursor() {

        final int kind = this.kind;
        switch (kind) {

        case 0:
            return new LongSortedList();

        default:
            return new ShortTrendList();
        }
    }

}
