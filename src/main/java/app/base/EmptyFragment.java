package app.base;

import androidx.fragment.app.Fragment;

public class EmptyFragment extends Fragment {

    /**
     * Only calls the superclass onDetach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }
}
