/*
 * Holds the fragment's view references, found once in onCreateView and read by the fragment and
 * LayoutUpdater. Each field stays null when its id is missing from the layout. The snap fields
 * make up the alternative bottom bar that LayoutUpdater swaps with the normal one.
 */
package pelvavio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class PelvaVioViews {
    public TextView brokerLabel = null;
    public CustHorizontalScrollView scrollView = null;
    public FrameLayout brokerListContainer = null;
    public RelativeLayout webContainer = null;
    public Button backButton = null;

    public ViewGroup bottomContainer = null;
    public CustImageButton refreshButton = null;
    public TextView modifiedTimeLabel = null;
    public TextView modifiedTimeValue = null;

    public ViewGroup snapBottomContainer = null;
    public TextView snapModifiedTimeValue = null;
    /**
     * Its height is set by LayoutUpdater to the bottom padding, or zero when there is no
     * presentation mode.
     */
    public View snapFooter = null;
}
