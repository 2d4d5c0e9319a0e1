/*
 * Tablet dialog offering five layout buttons, with the button at position selectedLayout shown as
 * activated. A click maps the button to a CellLayout and then to an index from 0 to 4, posts a
 * DeferredTask with that index on the current RootActivity, and dismisses the activity's side
 * menu. The window has no title and a transparent background, and it is resized to 70% of the
 * screen on each resume. Any dismissal posts a PageActionTask with 0 to the same activity.
 */
package app.ui5;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;

import app.cell.CellLayout;
import app.res.BaseApplication;
import app.res.DeferredTask;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.PageActionTask;
import app.res.RootActivity;
import app.settings.AppSettings;
import app.settings.MarketState;

public class LayoutChoiceDialog extends DialogFragment implements View.OnClickListener
{
    public BaseApplication app;
    public AppSettings prefs;
    public MarketState themeStore;
    /**
     * Position of the button to show as activated, from 0 to 4; -1 activates none.
     */
    public int selectedLayout = -1;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // app, prefs and themeStore are set only for an Activity context. onClick, onResume and
        // onDismiss read them.
        if (context instanceof Activity)
        {
            app = (BaseApplication)((Activity)context).getApplicationContext();
            prefs = AppSettings.getInstance();
            themeStore = MarketState.getInstance();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getDialog().setTitle("Layout Choice");
        View view = inflater.inflate(LayoutRes.layout_options_view_ctrl, container, false);
        ImageButton[] btns = new ImageButton[5];

        int[] btnIdArray = new int[] { IdRes.btn_LayoutFull,
            IdRes.btn_LayoutLeftRight, IdRes.btn_LayoutThree, IdRes.btn_LayoutCellAndTable,
            IdRes.btn_LayoutFour
        };

        int idx = 0;
        // idx always equals i, so button i is activated when i equals selectedLayout; for example
        // 2 activates btn_LayoutThree.
        for (int i = 0; i < 5; i++)
        {
            btns[i] = view.findViewById(btnIdArray[i]);
            btns[i].setOnClickListener(this);

            boolean isActivated = (idx == selectedLayout);
            btns[i].setActivated(isActivated);
            ++idx;
        }
        return view;
    }

    @Override
    public void onClick(View v)
    {
        // An id that matches none of the five buttons leaves CellLayout.None in place.
        CellLayout l = CellLayout.None;

        int id = v.getId();
        if (id == IdRes.btn_LayoutFull)
        {
            l = CellLayout.Full;
        }
        else if (id == IdRes.btn_LayoutLeftRight)
        {
            l = CellLayout.LeftRight;
        }
        else if (id == IdRes.btn_LayoutThree)
        {
            l = CellLayout.Three;
        }
        else if (id == IdRes.btn_LayoutCellAndTable)
        {
            l = CellLayout.CellAndTable;
        }
        else if (id == IdRes.btn_LayoutFour)
        {
            l = CellLayout.Four;
        }

        RootActivity activity = (RootActivity) BaseApplication.currentActivity; // the tablet host showing this dialog

        // map the chosen layout to its index
        int layoutIndex;
        // The switch matches enum ordinals 2 to 6 to indices 0 to 4, so the result depends on the
        // declaration order of CellLayout. Any other ordinal gives -1, and no DeferredTask is
        // posted.
        switch (l.ordinal())
        {
            case 2:
                layoutIndex = 0;
                break;
            case 3:
                layoutIndex = 1;
                break;
            case 4:
                layoutIndex = 2;
                break;
            case 5:
                layoutIndex = 3;
                break;
            case 6:
                layoutIndex = 4;
                break;
            default:
                layoutIndex = -1;
                break;
        }

        if (layoutIndex > -1)
        {
            if (layoutIndex < 5)
            {
                activity.runOnUiThread(new DeferredTask(activity, layoutIndex));
            }
        }

        // The side menu is dismissed and cleared whether or not a layout was matched.
        DialogFragment dialogFragment = activity.sideMenu;
        if (dialogFragment != null)
        {
            dialogFragment.dismiss();
            activity.sideMenu = null;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // no title bar

        // A transparent, full-size window. onResume resizes it to 70% of the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // prefs is set only when the dialog was attached to an Activity. Example: a 1280x800
        // screen gives a 896x560 window.
        int width = (int) (prefs.screenWidth * 0.7);
        int height = (int) (prefs.screenHeight * 0.7);

        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // This runs for every dismissal, including dismissals caused by a layout click.
        final RootActivity activity = (RootActivity) BaseApplication.currentActivity; // the tablet host showing this dialog
        activity.runOnUiThread(new PageActionTask(activity, 0));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
