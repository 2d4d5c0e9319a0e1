package app.display;

import androidx.lifecycle.m_2;

public final class ChartViewModel extends m_2 {

    /**
     * Protected in a final class, so only this package can construct it. It always passes 0.
     */
    protected ChartViewModel() {
        super(0);
    }
}
