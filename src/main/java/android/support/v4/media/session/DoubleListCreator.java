/*
 * Chooses the Parcelable class from the type passed to the constructor. createFromParcel hands the
 * parcel to the matching class's Parcel constructor, and newArray allocates an array of that class
 * so a Parcel can fill it.
 */
package android.support.v4.media.session;

import android.os.Parcel;
import android.os.Parcelable;

import app.chart.data.DoubleSortedList;
import app.chart.data.DoubleFifoBuffer;
import app.chart.data.DoubleRangeList;
import app.chart.data.FloatArrayList;

import app.resources.ResourceState;

import model.ParcelableEntry;

import parcel.ParcelableState;

/**
 * Creator keyed by type (the library type 0 is left to the library): 1-3 can be read from a parcel,
 * other types yield null; newArray covers 1-6 and gives DoubleSortedList arrays otherwise.
 */
public final class DoubleListCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        // Each case leaves reading to the class's own Parcel constructor; an unmatched type
        // returns null without reading anything from the parcel.
        switch (type) {
            case 1:
                return new ParcelableEntry(in);
            case 2:
                return new ResourceState(in);
            case 3:
                return new ParcelableState(in);
            default:
                return null;
        }
    }
    public DoubleListCreator(int t) {
        this.type=t;
    }
    public final int type;
    @Override
    public Object[] newArray(int size) {
        // For example, type 5 yields a DoubleRangeList array of the requested length, while type 0
        // or 7 falls through to the default branch.
        switch(type) {
            case 1:
                return new ParcelableEntry[size];
            case 2:
                return new ResourceState[size];
            case 3:
                return new ParcelableState[size];
            case 4:
                return new DoubleFifoBuffer[size];
            case 5:
                return new DoubleRangeList[size];
            case 6:
                return new FloatArrayList[size];
            default:
                return new DoubleSortedList[size];
        }
    }
}
