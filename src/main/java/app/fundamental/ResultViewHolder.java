/*
 * Plain data holder with no behavior of its own: public, reassignable fields for individual views
 * and adapters, plus fourteen final lists for groups of views. The lists are created empty with
 * the object and can only be filled or cleared, never replaced, so any code holding a list
 * reference keeps seeing the current contents.
 */
package app.fundamental;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.AnchoredDialog;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;

import java.util.ArrayList;

/**
 * Holder of view references and view lists for one screen. Every view field stays null until
 * assigned, so readers must check for null.
 */
public final class ResultViewHolder {

    public AnchoredDialog listModel;
    /**
     * Stores the SingleSelectPanelAdapter reference only; the items and the current selection live
     * inside that adapter.
     */
    public SingleSelectPanelAdapter listAdapter;
    public CustTableBaseView detailTable;
    public CustTableBaseView summaryTable;
    public CustTableBaseView footerTable;
    public RelativeLayout headerLayout;
    public RelativeLayout panelLayout;
    public View panel;
    public LinearLayout buttonBar;

    public RelativeLayout bottomLayout;
    public Button actionButton;
    public TextView footerText;
    public TextView titleText;
    public TextView countText;
    /**
     * Seven row views typed as plain View, so any layout can be assigned; callers must cast them
     * to reach widget-specific methods.
     */
    public View secondRow;
    public View firstRow;
    public View thirdRow;
    public View fourthRow;
    public View fifthRow;
    public View sixthRow;
    public View seventhRow;
    public TextView nameText;
    public TextView codeText;
    public TextView priceText;
    public TextView labelText;
    public TextView hintText;
    public View divider;
    public CustEditText searchEdit;
    public ImageView searchIcon;
    public ImageButton clearButton;
    public CustTableBaseView subtotalTable;
    public CustTableBaseView taxTable;
    public CustTableBaseView totalTable;
    public TextView totalText;

    /**
     * Each list starts empty, so code that reads by index must check the size first.
     */
    public final ArrayList< TextView > namesList = new ArrayList<>();
    public final ArrayList< TextView > valuesList = new ArrayList<>();
    public final ArrayList< TextView > pricesList = new ArrayList<>();
    public final ArrayList< TextView > quantitiesList = new ArrayList<>();
    public final ArrayList< TextView > discountsList = new ArrayList<>();
    public final ArrayList< TextView > taxesList = new ArrayList<>();
    public final ArrayList< TextView > subtotalsList = new ArrayList<>();
    public final ArrayList< TextView > totalsList = new ArrayList<>();
    public final ArrayList< TextView > notesList = new ArrayList<>();
    /**
     * labelsList holds RelativeLayout containers and tagsList plain Views, unlike the TextView
     * lists around them.
     */
    public final ArrayList< RelativeLayout > labelsList = new ArrayList<>();
    public final ArrayList< TextView > colorsList = new ArrayList<>();
    public final ArrayList< TextView > iconsList = new ArrayList<>();
    public final ArrayList< TextView > idsList = new ArrayList<>();
    public final ArrayList< View > tagsList = new ArrayList<>();

}
