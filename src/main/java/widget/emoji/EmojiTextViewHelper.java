/*
 * Applies one enabled flag to a TextView in two places: the HelperContent input filter in its
 * filter array, and an EmojiTransformationMethod wrapped around its transformation method.
 * setEnabled stores the flag, wraps or unwraps the transformation, then recomputes and sets the
 * filters, in that order. refreshTransformation reapplies only the transformation, and only when
 * passed true.
 */
package widget.emoji;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import app.widget.CounterHelperContent;

/**
 * Adds or removes the emoji input filter and transformation method of a TextView.
 */
public final class EmojiTextViewHelper extends CounterHelperContent
{
  public final TextView textView;
  public final HelperContent inputFilter;

  public boolean enabled;

  public EmojiTextViewHelper(TextView textView)
  {
    this.textView = textView;
    this.enabled = true;
    this.inputFilter = new HelperContent(textView);
  }

  @Override
  public final InputFilter[] getFilters(InputFilter[] filters)
  {
    // When disabled, every HelperContent in the array is removed, not only this helper's own one.
    // Positions are collected in a SparseArray and the rest are copied in order, so [A, H1, B, H2]
    // becomes [A, B]; if none are found, the same array comes back.
    if (!enabled) {
      int index = 0;
      SparseArray<InputFilter> result = new SparseArray<>(1);

      for (int i = 0; i < filters.length; i++) {
        final InputFilter filter = filters[i];
        if (filter instanceof HelperContent) {
          result.put(i, filter);
        }
      }

      if (result.size() != 0) {
        final int origLength = filters.length;
        final InputFilter[] newArray = new InputFilter[filters.length - result.size()];
        for (int i = 0; i < origLength; ++i) {
          if (result.indexOfKey(i) < 0) {
            newArray[index++] = filters[i];
          }
        }
        filters = newArray;
      }
    } else {
      final int origLength = filters.length;
      // When enabled, presence is checked by identity with this helper's filter, and if found the
      // array is returned as it is; otherwise the filter is appended last, so [A, B] becomes [A,
      // B, inputFilter].
      for (int i = 0; i < origLength; i++) {
        if (filters[i] == inputFilter) {
          return filters;
        }
      }

      final InputFilter[] newArray = new InputFilter[filters.length + 1];
      System.arraycopy(filters, 0, newArray, 0, origLength);
      newArray[origLength] = inputFilter;
      return newArray;
    }
    return filters;
  }

  /**
   * Enables or disables the helper and updates the transformation method and filters.
   *
   * @param enabled the updated value for the helper
   */
  @Override
  public final void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
    updateTransformationMethod();
    textView.setFilters(getFilters(textView.getFilters()));
  }

  @Override
  public final void refreshTransformation(boolean refresh)
  {
    if (refresh) {
      updateTransformationMethod();
    }
  }

  /**
   * Wraps the current transformation method when enabled, unless it is a password
   * transformation, and unwraps it when disabled.
   */
  public final void updateTransformationMethod()
  {
    TransformationMethod newMethod = textView.getTransformationMethod();

    if (enabled) {
      // Password transformations are never wrapped, and an existing EmojiTransformationMethod is
      // not wrapped twice; disabling removes just one wrapping layer.
      if (!(newMethod instanceof EmojiTransformationMethod) &&
          !(newMethod instanceof PasswordTransformationMethod)) {
        newMethod = new EmojiTransformationMethod(textView.getTransformationMethod());
      }
    } else if (newMethod instanceof EmojiTransformationMethod) {
      newMethod = ((EmojiTransformationMethod) newMethod).delegate;
    }

    textView.setTransformationMethod(newMethod);
  }
}
