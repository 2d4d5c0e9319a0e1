/*
 * Holds view references for DerivativesLoginFragment. Every field starts null and stays null until
 * assigned, which is why LabelTextUpdater and ButtonVisibilityUpdater check each one before use.
 */
package app.auth;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewCache
{
    public View rootView = null;
    public TextView primaryLabel = null;
    public TextView secondaryLabel = null;
    public Button primaryButton = null;
    public Button secondaryButton = null;
    public TextView hintLabel = null;
    public TextView footerLabel = null;
    public TextView infoLabel = null;
    public TextView firstButton = null;
    public Button thirdButton = null;
    public TextView titleText = null;
    public TextView subtitleText = null;
    public ImageView iconImage = null;
    public View footerView = null;
    public View contentView = null;
    public View headerView = null;
    public View bottomView = null;
}
