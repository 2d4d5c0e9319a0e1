package android.support.v4.media;

import android.os.Parcel;
import android.os.Parcelable;

import app.chart.data.ByteList2;
import app.chart.data.ShortTrendList;
import app.chart.data.ShortFifoBuffer;
import app.chart.data.ShortList;
import app.chart.data.ShortSortedList;

/**
 * Creator whose type picks the class (the library types 0-4 are left to the library).
 * createFromParcel returns null; newArray covers 5-8 and falls back to ShortTrendList arrays.
 */
public final class ShortListCreator implements Parcelable.Creator {
    public final int type;
    @Override
    public Object createFromParcel(Parcel in) {
        switch (type) {
            default:
                return null;
        }
    }

    public ShortListCreator(int t) {
        this.type=t;
    }

    @Override
    public Object[] newArray(int size) {
        switch (type) {
            case 5:
                return new ShortFifoBuffer[size];
            case 6:
                return new ShortSortedList[size];
            case 7:
                return new ByteList2[size];
            case 8:
                return new ShortList[size];
            default:
                return new ShortTrendList[size];
        }
    }
}
