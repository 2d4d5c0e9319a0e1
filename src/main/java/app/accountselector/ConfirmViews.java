/*
 * Holds view references for a confirm panel as plain public fields, each null until a caller
 * assigns it; the class has no logic and keeps no other state.
 */
package app.accountselector;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.VScrollView;

public final class ConfirmViews {
   public View rootView = null;
   public View bottomView = null;
   /**
    * Typed as the custom VScrollView rather than a platform scroll view.
    */
   public VScrollView scrollView = null;
   public RelativeLayout topPanel = null;
   public View separatorView = null;
   public TextView titleView = null;
   public ImageView iconView = null;
   public RelativeLayout bottomPanel = null;
   public ProgressBar progressBar = null;
   public FrameLayout contentFrame = null;
   public Button firstButton = null;
   public ImageButton closeButton = null;
   public Button secondButton = null;
   public CustImageButton actionImageButton = null;
}
