/*
 * Callback for a numeric field's value, its raw text and clearing.
 */
package app.ui4;

public interface NumberInputListener {
    void onValueChanged(double value);
    void onTextChanged(String text);

    void onClear();
}
