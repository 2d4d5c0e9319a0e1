package app.base;

import androidx.fragment.app.b0_2;

public class EmptyFragment extends b0_2 {

    /**
     * Only sets E. The superclass m1 is not called.
     */
    @Override
    public void m1() {
        this.E = true;
    }
}
