/*
 * Track metadata in which both constructors set the same defaults and differ only in the value
 * passed to the base. Strings start null, ratings start at -32768, location and motion doubles
 * start at NaN and timestamp at Long.MIN_VALUE. addedDate starts at CompatUtils.epochDate(), and
 * each instance gets its own empty tags list. A field added later must be initialized in both
 * constructors.
 */
package app.order.model;

import android.support.v4.media.CompatUtils;

import app.model2.MarketCode;

import java.util.ArrayList;
import java.util.Date;

public final class TrackMetadata extends Metadata {
    public String title;
    public MarketCode mode;
    public short rating;
    /**
     * Final and set to -32768 (Short.MIN_VALUE) by both constructors, so minRating, maxRating and
     * defaultRating keep that value for the object's whole life.
     */
    public final short minRating;
    public final short maxRating;
    public final short defaultRating;
    public short currentRating;
    public String album;
    public String artist;
    public String genre;
    public String composer;
    public String comment;
    public Date addedDate;
    public int trackNumber;
    /**
     * Latitude through accuracy all start as NaN, so any comparison with them is false until they
     * are assigned; test them with Double.isNaN.
     */
    public double latitude;
    public double longitude;
    public double altitude;
    public double speed;
    public double bearing;
    public double accuracy;
    public long timestamp;
    public boolean enabled;
    public String source;
    public boolean hasImage;
    public boolean hasVideo;
    public boolean hasAudio;
    /**
     * The reference is final and set to a fresh untyped list for each instance, but the list's
     * contents stay mutable.
     */
    public final ArrayList tags;

    public TrackMetadata() {
        super(null);
        this.title = null;
        this.mode = MarketCode.None;
        this.rating = -32768;
        this.minRating = -32768;
        this.maxRating = -32768;
        this.defaultRating = -32768;
        this.currentRating = -32768;
        this.album = null;
        this.artist = null;
        this.genre = null;
        this.composer = null;
        this.comment = null;
        this.addedDate = null;
        this.latitude = Double.NaN;
        this.longitude = Double.NaN;
        this.altitude = Double.NaN;
        this.speed = Double.NaN;
        this.bearing = Double.NaN;
        this.accuracy = Double.NaN;
        this.timestamp = Long.MIN_VALUE;
        this.enabled = true;
        this.source = null;
        this.hasImage = false;
        this.hasVideo = false;
        this.hasAudio = false;
        this.tags = new ArrayList();
        // This overrides the null assigned earlier, so addedDate is non-null right after
        // construction.
        this.addedDate = CompatUtils.epochDate();
        this.trackNumber = 0;
    }

    /**
     * Sets exactly the same defaults as the no-argument constructor; only the value handed to
     * Metadata differs.
     */
    public TrackMetadata(String value) {
        super(value);
        this.title = null;
        this.mode = MarketCode.None;
        this.rating = -32768;
        this.minRating = -32768;
        this.maxRating = -32768;
        this.defaultRating = -32768;
        this.currentRating = -32768;
        this.album = null;
        this.artist = null;
        this.genre = null;
        this.composer = null;
        this.comment = null;
        this.addedDate = null;
        this.latitude = Double.NaN;
        this.longitude = Double.NaN;
        this.altitude = Double.NaN;
        this.speed = Double.NaN;
        this.bearing = Double.NaN;
        this.accuracy = Double.NaN;
        this.timestamp = Long.MIN_VALUE;
        this.enabled = true;
        this.source = null;
        this.hasImage = false;
        this.hasVideo = false;
        this.hasAudio = false;
        this.tags = new ArrayList();
        this.addedDate = CompatUtils.epochDate();
        this.trackNumber = 0;
    }
}
