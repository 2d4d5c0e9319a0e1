package android.support.v4.media;

import android.media.MediaDescription;
import android.os.Parcel;
import android.os.Parcelable;

import app.chart.data.ByteRangeList;
import app.chart.data.ByteSortedList;
import app.chart.data.LongArrayList;
import app.chart.data.LongList;

/**
 * Creator keyed by type: only 0 and 1 can be read from a parcel, other types yield null; newArray
 * covers 0-4 and gives ByteSortedList arrays otherwise.
 */
public final class b_2 implements Parcelable.Creator {
    public final int type;

    @Override
    public Object createFromParcel(Parcel in) {
        switch (type) {
            case 0:
                // Type 0 reads a platform MediaDescription and converts it to the compat class.
                return MediaDescriptionCompat.c(MediaDescription.CREATOR.createFromParcel(in));
            case 1:
                return new androidx.activity.result.a_2(in);
            default:
                return null;
        }
    }
    public b_2(int t) {
        this.type=t;
    }
    @Override
    public Object[] newArray(int size) {
        switch (type) {
            case 0:
                return new MediaDescriptionCompat[size];
            case 1:
                return new androidx.activity.result.a_2[size];
            case 2:
                return new LongList[size];
            case 3:
                return new ByteRangeList[size];
            case 4:
                return new LongArrayList[size];
            default:
                return new ByteSortedList[size];
        }
    }
}
