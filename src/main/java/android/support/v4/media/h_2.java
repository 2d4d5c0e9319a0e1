package android.support.v4.media;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.y0_2;

import app.chart.data.DateRangeList;
import app.chart.data.DateSortedList;
import app.chart.data.DoubleArrayList;
import app.chart.data.LongFifoBuffer;
import app.state.SavedViewState;

/**
 * Creator keyed by type: 0-2 can be read from a parcel, other types yield null; newArray covers
 * 0-5 and gives DateSortedList arrays otherwise.
 */
public final class h_2 implements Parcelable.Creator {
    public final int type;
    @Override
    public Object createFromParcel(Parcel in) {
        switch (type) {
            case 1:
                return new SavedViewState(in);
            case 2:
                return new y0_2(in);
            case 0:
                // The int is read before the float; this order must match how the rating was
                // written.
                return new RatingCompat(in.readInt(), in.readFloat());
            default:
                return null;
        }
    }
    public h_2(int t) {
        this.type=t;
    }
    @Override
    public Object[] newArray(int size) {
        switch(type) {
            case 0:
                return new RatingCompat[size];
            case 1:
                return new SavedViewState[size];
            case 2:
                return new y0_2[size];
            case 3:
                return new LongFifoBuffer[size];
            case 4:
                return new DateRangeList[size];
            case 5:
                return new DoubleArrayList[size];
            default:
                return new DateSortedList[size];
        }
    }
}
