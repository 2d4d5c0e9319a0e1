/*
 * Holds the current prices, trade entries, tags, points and sources of one instrument, with count
 * starting at the Integer.MIN_VALUE sentinel. Turnover points are the only field here with a
 * setter, and that setter notifies observers through OrderField.TurnoverPoints.
 */
package app.quote3;

import java.util.ArrayList;

import app.base.ObserverRegistry;

import app.model2.OrderField;

/**
 * Current snapshot for an instrument
 */
public final class Snapshot extends ObserverRegistry {

    /**
     * High price
     */
    public double high = Double.NaN;
    /**
     * Low price
     */
    public double low = Double.NaN;
    /**
     * Open price
     */
    public double open = Double.NaN;
    /**
     * Close price
     */
    public double close = Double.NaN;

    /**
     * Bid price
     */
    public double bid = Double.NaN;
    /**
     * Ask (offer) price
     */
    public double ask = Double.NaN;

    public ArrayList<Trade> entries = new ArrayList<Trade>();
    public ArrayList<Object> tags = new ArrayList<Object>();
    public ArrayList<Object> points = new ArrayList<Object>();
    public ArrayList<Object> sources = new ArrayList<Object>();

    /**
     * Current trade tick
     */
    public int count = Integer.MIN_VALUE;

    @Override
    public Object clone() {
        final Snapshot snapshot = (Snapshot) super.clone();
        // Each Trade is cloned, so changing a copied entry leaves the original alone; tags, points
        // and sources get new lists holding the same elements.
        snapshot.entries = new ArrayList<Trade>();
        for (final Trade trade : entries) {
            snapshot.entries.add((Trade)trade.clone());
        }
        snapshot.tags = new ArrayList<Object>(tags);
        snapshot.points = new ArrayList<Object>(points);
        snapshot.sources = new ArrayList<Object>(sources);
        return snapshot;
    }

    /**
     * Sets the turnover points
     * @param input Turnover points
     */
    public void setTurnoverPoints(final ArrayList<?> input) {
        boolean changed = false;

        // This replaces the points rather than appending, under the list's own lock. It notifies
        // when the old list held points or the input holds some, so empty input on an empty list
        // stays silent, while null input still clears the list.
        synchronized (points) {
            if (points.size() > 0) {
                points.clear();
                changed = true;
            }
            if ((input != null) && (input.size() > 0)) {
                points.addAll(input);
                changed = true;
            }
        }
        if (changed) {
            notifyObservers(OrderField.TurnoverPoints);
        }
    }
}
