/*
 * Holds four TextView references, which both constructors leave null.
 */
package app.ui3;

import android.widget.TextView;

public final class TextViewHolder {
    public TextView textB;
    public TextView textA;
    public TextView textC;
    public TextView textD;

    public TextViewHolder(int kind) {
    }

    public TextViewHolder(Object owner) {
    }
}
