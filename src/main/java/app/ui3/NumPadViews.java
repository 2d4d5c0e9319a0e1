/*
 * Holds the key and label views of a num pad, which NumPadLayoutUpdater reaches through
 * TCUCNumPadView.views. Every field starts null with either constructor, so each use must check
 * for null first.
 */
package app.ui3;

import android.view.View;
import android.widget.TextView;

public final class NumPadViews {
    public View buttonQty = null;
    public View keyboardContainer = null;
    public View buttonMarket;
    public TextView subtitleView;
    public View titleView;
    public View buttonPin;
    public View buttonCancel;
    public TextView progressBar;
    public View buttonImage;
    public TextView buttonDot;
    public TextView buttonEnter;
    public TextView buttonDigit0;
    public TextView buttonDigit1;
    public TextView buttonBack;
    public View buttonPrice;
    public TextView statusText;
    public View buttonPlaceholder;

    /**
     * Sets every field to null explicitly, which gives the same state as the no-argument
     * constructor.
     */
    public NumPadViews(int kind) {
        buttonQty = null;
        keyboardContainer = null;
        buttonMarket = null;
        subtitleView = null;
        titleView = null;
        buttonPin = null;
        buttonCancel = null;
        buttonPrice = null;
        progressBar = null;
        buttonImage = null;
        buttonDot = null;
        buttonBack = null;
        buttonEnter = null;
        buttonDigit0 = null;
        buttonDigit1 = null;
        statusText = null;
        buttonPlaceholder = null;
    }

    public NumPadViews() {
    }
}
