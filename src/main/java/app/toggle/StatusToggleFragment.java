package app.toggle;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A page with an on/off status: ViewStateTask kind 1 shows enabledView for true and disabledView
 * for false.
 */
public class StatusToggleFragment extends Fragment {
    public final Views views = new Views();

    /** The two status views; either may be missing. */
    public static final class Views {
        public View enabledView;
        public View disabledView;
    }
}
