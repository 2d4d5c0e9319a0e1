/*
 * Callback given the changed list and the description of its change.
 */
package observable;

public interface CollectionObserver {
	void onChanged(ObservableArrayList sender, CollectionChangedEventArgs e);
}
