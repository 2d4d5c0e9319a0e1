/*
 * Callbacks a search UI fires when dismissed and when a query is submitted.
 */
package app.stocksearch;

public interface SearchListener {
  void onDismiss();

  void onQuerySubmitted(String query);
}
