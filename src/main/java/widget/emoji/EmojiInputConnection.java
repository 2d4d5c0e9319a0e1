/*
 * Wraps an InputConnection so that each deletion is first tried with
 * CompatUtils.deleteSurroundingTextCodePointAware on the view's editable text. Only when that
 * returns false does the call reach the wrapped connection. The constructor also hands the
 * EditorInfo to EmojiCompat's member e, but only when EmojiCompat.j is set, b() returns 1 and the
 * EditorInfo is not null.
 */
package widget.emoji;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.media.CompatUtils;
import androidx.emoji2.text.EmojiCompat;

/**
 * Input connection that lets emoji be deleted as a whole when surrounding text is deleted.
 */
public final class EmojiInputConnection extends InputConnectionWrapper
{
  public final CompatUtils inputHelper;

  public final TextView textView;

  public EmojiInputConnection(
      EditText textView,
      InputConnection inputConnection,
      EditorInfo editorInfo)
  {
    super(inputConnection, false);
    this.inputHelper = new CompatUtils();
    this.textView = textView;

    if (EmojiCompat.j != null) {
      final EmojiCompat emojiCompat = EmojiCompat.a();
      // only update the editor info once loading has succeeded
      if (emojiCompat.b() == 1 && editorInfo != null) {
        // The extras Bundle is created first, so editorInfo reaches e.d with non-null extras.
        if (editorInfo.extras == null)
          editorInfo.extras = new Bundle();
        emojiCompat.e.d(editorInfo);
      }
    }
  }

  @Override
  public final boolean deleteSurroundingText(int beforeLength, int afterLength)
  {
    // The last argument is false here and true in the code-point method below, matching the unit
    // each InputConnection method counts in; a false result falls through to the wrapped
    // connection.
    return CompatUtils
        .deleteSurroundingTextCodePointAware(this, textView.getEditableText(), beforeLength, afterLength, false)
        || super.deleteSurroundingText(beforeLength, afterLength);
  }

  @Override
  public final boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength)
  {
    return CompatUtils
        .deleteSurroundingTextCodePointAware(this, textView.getEditableText(), beforeLength, afterLength, true)
        || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
  }
}
