/*
 * Single-method interface that receives a Quote through onItemSelected.
 */
package app.quote4;

import app.quote3.Quote;

public interface ItemCallback {
    void onItemSelected(final Quote quote);
}
