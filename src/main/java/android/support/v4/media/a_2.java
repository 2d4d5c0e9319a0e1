package android.support.v4.media;

import android.os.Parcel;
import android.os.Parcelable;

import android.support.v4.media.session2.MediaSessionCompat$Token;

import androidx.fragment.app.h1_2;

import app.chart.data.ByteList2;
import app.chart.data.DataSnapshot;
import app.chart.data.ShortFifoBuffer;
import app.chart.data.ShortList;
import app.chart.data.ShortSortedList;

/**
 * Creator whose type picks the class. createFromParcel handles types 0-4 only and returns null for
 * the rest; newArray also covers 5-8 and falls back to DataSnapshot arrays.
 */
public final class a_2 implements Parcelable.Creator {
    public final int type;
    @Override
    public Object createFromParcel(Parcel in) {
        switch (type) {
            case 0:
                return new MediaBrowserCompat$MediaItem(in);
            case 1:
                return new MediaMetadataCompat(in);
            case 2:
                // The token is read as a nested Parcelable with the default class loader, since
                // null is passed.
                return new MediaSessionCompat$Token((Parcelable)in.readParcelable((ClassLoader)null));
            case 3:
                return new androidx.fragment.app.b_2(in);
            case 4:
                return new h1_2(in);
            default:
                return null;
        }
    }

    public a_2(int t) {
        this.type=t;
    }

    @Override
    public Object[] newArray(int size) {
        switch (type) {
            case 0:
                return new MediaBrowserCompat$MediaItem[size];
            case 1:
                return new MediaMetadataCompat[size];
            case 2:
                return new MediaSessionCompat$Token[size];
            case 3:
                return new androidx.fragment.app.b_2[size];
            case 4:
                return new h1_2[size];
            case 5:
                return new ShortFifoBuffer[size];
            case 6:
                return new ShortSortedList[size];
            case 7:
                return new ByteList2[size];
            case 8:
                return new ShortList[size];
            default:
                return new DataSnapshot[size];
        }
    }
}
