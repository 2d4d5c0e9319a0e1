package app.visuals;

import android.content.Context;

/**
 * A chart part that can give the Context of the view it is shown in.
 */
public interface ContextHolder {
    Context getContext();
}
