/*
 * Guards EmojiTextViewHelper behind EmojiCompat.j. While it is null, filters pass through
 * unchanged and refreshes do nothing. setEnabled then only stores the flag on the helper without
 * touching the TextView, and later calls made once EmojiCompat.j is set act on that stored value.
 */
package widget.emoji;

import android.text.InputFilter;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import app.widget.CounterHelperContent;

/**
 * Forwards to {@link EmojiTextViewHelper} only while {@link EmojiCompat} is configured.
 */
public final class EmojiTextViewDelegate extends CounterHelperContent
{
  public final EmojiTextViewHelper helper;

  public EmojiTextViewDelegate(TextView textView)
  {
    helper = new EmojiTextViewHelper(textView);
  }

  @Override
  public final InputFilter[] getFilters(InputFilter[] filters)
  {
    if (EmojiCompat.j == null) {
      return filters;
    }

    return helper.getFilters(filters);
  }

  @Override
  public final void refreshTransformation(boolean refresh)
  {
    if (EmojiCompat.j == null) {
      return;
    }

    helper.refreshTransformation(refresh);
  }

  @Override
  public final void setEnabled(boolean enabled)
  {
    if (EmojiCompat.j == null) {
      helper.enabled = enabled;
    } else {
      helper.setEnabled(enabled);
    }
  }
}
