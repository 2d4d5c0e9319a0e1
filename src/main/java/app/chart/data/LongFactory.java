/*
 * Kind 0 gives DoubleFifoBuffer and DoubleRangeList, any other kind gives LongList2 and
 * LongTrendList; FifoBufferFactory registers it for Long with kind 1.
 */
package app.chart.data;

public final class LongFactory implements ListFactory {

    public final int kind;

    public LongFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public NumericList createList() {

        final int kind = this.kind;
        switch (kind) {

        case 0:
            return new DoubleFifoBuffer();

        default:
            return new LongList2();
        }
    }

    @Override
    public ComparableSciList createCursor() {

        final int kind = this.kind;
        switch (kind) {

        case 0:
            return new DoubleRangeList();

        default:
            return new LongTrendList();
        }
    }

}
