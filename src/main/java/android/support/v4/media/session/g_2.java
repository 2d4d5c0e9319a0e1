package android.support.v4.media.session;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.activity.result.j_2;
import androidx.versionedparcelable.ParcelImpl;

import app.chart.data.FloatFifoBuffer;
import app.chart.data.FloatSeriesTracker;
import app.chart.data.FloatSortedList;
import app.chart.data.IntArrayList;

import parcel.SavedListState;

/**
 * Creator keyed by type: 0-3 can be read from a parcel; newArray covers 0-6 and gives
 * FloatSeriesTracker arrays otherwise.
 */
public final class g_2 implements Parcelable.Creator {
    public final int type;

    @Override
    public Object createFromParcel(Parcel in) {
        // Types 4 and up return null here even though newArray accepts them.
        switch (type) {
            case 1:
                return new j_2(in);
            case 2:
                return new SavedListState(in);
            case 0:
                return new PlaybackStateCompat(in);
            case 3:
                return new ParcelImpl(in);
            default:
                return null;
        }
    }
    public g_2(int t) {
        this.type=t;
    }
    @Override
    public Object[] newArray(int size) {
        switch (type) {
            case 1:
                return new j_2[size];
            case 2:
                return new SavedListState[size];
            case 0:
                return new PlaybackStateCompat[size];
            case 3:
                return new ParcelImpl[size];
            case 4:
                return new FloatFifoBuffer[size];
            case 5:
                return new FloatSortedList[size];
            case 6:
                return new IntArrayList[size];
            default:
                return new FloatSeriesTracker[size];
        }
    }
}
