/*
 * Callback told which option index was chosen in a UCTextSelectView.
 */
package app.ui3;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

public interface TextSelectListener {
    void onSelectChanged(UCTextSelectView view, int field);
}
