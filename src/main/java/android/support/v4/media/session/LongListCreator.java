package android.support.v4.media.session;

import android.os.Parcel;
import android.os.Parcelable;

import app.chart.data.LongFifoBuffer2;
import app.chart.data.LongSortedList;
import app.chart.data.LongTrendList;
import app.chart.data.ObjectList;

import parcel.SavedItemState;

/**
 * Creator keyed by type (the library type 0 is left to the library): only 1 can be read from a
 * parcel, other types yield null; newArray covers 1-4 and gives LongTrendList arrays otherwise.
 */
public final class LongListCreator implements Parcelable.Creator {
    public final int type;
    @Override
    public Object[] newArray(int size) {
        switch (type) {
            case 1:
                return new SavedItemState[size];
            case 2:
                return new LongFifoBuffer2[size];
            case 3:
                return new LongSortedList[size];
            case  4:
                return new ObjectList[size];
            default:
                return new LongTrendList[size];
        }
    }

    public LongListCreator(int t) {
        this.type=t;
    }
    @Override
    public Object createFromParcel(Parcel in) {
        switch (type) {
            case 1:
                return new SavedItemState(in);
            default:
                return null;
        }
    }
}
