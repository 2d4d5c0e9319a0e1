/*
 * Lists sort orders: none, ascending, descending, and a Same value.
 */
package app.model2;

public enum SortOrder {
  None, Ascending, Descending, Same;
}
