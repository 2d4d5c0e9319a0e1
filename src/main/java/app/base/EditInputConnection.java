/*
 * Routes input-method edits into a CustEditText$InnerEditText's editable text. Committed text,
 * composing text and key presses go through the edit text's applyInput and deleteSurroundingText,
 * and formatNumber reformats the text after a change. Two flags on the edit text link the calls:
 * finishComposingText sets updating, and the next endBatchEdit formats once and clears it,
 * clearing selecting as well. Most other methods pass straight to BaseInputConnection, and every
 * edit method reports true to the input method whether or not the text changed.
 */
package app.base;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import app.common.ValueHolder;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustEditText$InnerEditText;

public final class EditInputConnection extends BaseInputConnection {

    public final CustEditText$InnerEditText editText;

    public EditInputConnection(CustEditText$InnerEditText editText, View view) {
        // Passing true marks a full editor, so BaseInputConnection works on the Editable returned
        // by getEditable() below.
        super(view, true);
        this.editText = editText;
    }

    @Override
    public final boolean beginBatchEdit() {
        return super.beginBatchEdit();
    }

    @Override
    public final boolean clearMetaKeyStates(int states) {
        return super.clearMetaKeyStates(states);
    }

    @Override
    public final boolean commitCompletion(CompletionInfo text) {
        return super.commitCompletion(text);
    }

    @Override
    public final boolean commitCorrection(CorrectionInfo correctionInfo) {
        return super.commitCorrection(correctionInfo);
    }

    @Override
    public final boolean commitText(CharSequence text, int newCursorPosition) {
        // The false argument marks committed rather than composing text, and formatting runs only
        // when applyInput reports a change.
        boolean changed = this.editText.applyInput(this.getEditable(), text, newCursorPosition, false);
        if (changed) {
            this.editText.formatNumber(this.getEditable());
        }
        // Returns true even when nothing changed, so the input method treats every commit as
        // accepted.
        return true;
    }

    @Override
    public final boolean deleteSurroundingText(int before, int after) {
        // The change result is ignored and no formatting follows, unlike the delete keys in
        // sendKeyEvent.
        CustEditText$InnerEditText.deleteSurroundingText(this.editText, this.getEditable(), before, after);
        return true;
    }

    @Override
    public final boolean endBatchEdit() {
        boolean result = super.endBatchEdit();
        if (this.editText.selecting) {
            this.editText.selecting = false;
        }
        // Formatting deferred by finishComposingText runs here, once per batch, after the base
        // class has closed the batch.
        if (this.editText.updating) {
            this.editText.formatNumber(this.getEditable());
            this.editText.updating = false;
        }
        return result;
    }

    @Override
    public final boolean finishComposingText() {
        boolean result = super.finishComposingText();
        // Only marks the text for formatting; the work happens at the next endBatchEdit.
        this.editText.updating = true;
        return result;
    }

    @Override
    public final int getCursorCapsMode(int reqModes) {
        return super.getCursorCapsMode(reqModes);
    }

    @Override
    public final Editable getEditable() {
        // Every base-class text operation goes through this, so reads and writes always reach the
        // edit text's own buffer.
        return this.editText.getEditableText();
    }

    @Override
    public final ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        // Fills a fresh ExtractedText from the edit text in place of the base behaviour.
        ExtractedText extracted = new ExtractedText();
        this.editText.extractText(request, extracted);
        return extracted;
    }

    @Override
    public final CharSequence getSelectedText(int flags) {
        return super.getSelectedText(flags);
    }

    @Override
    public final CharSequence getTextAfterCursor(int length, int flags) {
        return super.getTextAfterCursor(length, flags);
    }

    @Override
    public final CharSequence getTextBeforeCursor(int length, int flags) {
        return super.getTextBeforeCursor(length, flags);
    }

    @Override
    public final boolean performContextMenuAction(int id) {
        return super.performContextMenuAction(id);
    }

    @Override
    public final boolean performEditorAction(int editorAction) {
        return super.performEditorAction(editorAction);
    }

    @Override
    public final boolean performPrivateCommand(String action, Bundle data) {
        return super.performPrivateCommand(action, data);
    }

    @Override
    public final boolean reportFullscreenMode(boolean isFullscreen) {
        return super.reportFullscreenMode(isFullscreen);
    }

    @Override
    public final boolean requestCursorUpdates(int cursorUpdateMode) {
        return super.requestCursorUpdates(cursorUpdateMode);
    }

    @Override
    public final boolean sendKeyEvent(KeyEvent event) {
        boolean changed = false;
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        char unicode = (char) event.getUnicodeChar();
        // Only key releases act; ACTION_DOWN and other actions do nothing but still return true.
        if (action == KeyEvent.ACTION_UP) {
            if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT && keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                if (keyCode != KeyEvent.KEYCODE_ENTER) {
                    if (keyCode != KeyEvent.KEYCODE_DEL) {
                        if (keyCode != KeyEvent.KEYCODE_FORWARD_DEL) {
                            // Keys whose getUnicodeChar() is 0 insert nothing.
                            if (unicode != 0) {
                                String text = String.valueOf(unicode);
                                changed = this.editText.applyInput(this.getEditable(), text, 1, false);
                            }
                        } else {
                            // Forward delete removes one character after the cursor, and the DEL
                            // branch below removes one before it.
                            changed = CustEditText$InnerEditText.deleteSurroundingText(this.editText, this.getEditable(), 0, 1);
                        }
                    } else {
                        changed = CustEditText$InnerEditText.deleteSurroundingText(this.editText, this.getEditable(), 1, 0);
                    }
                } else {
                    // Enter is passed on to the listener of the owning CustEditText
                    ValueHolder listener = this.editText.listener;
                    if (listener != null) {
                        CustEditText owner = ((CustEditText) listener.value).self;
                        if (keyCode >= 0) {
                            EditTextCallback callback = owner.callback;
                            if (callback != null) {
                                // The owning view's callback hears Enter through onEditTextFocus;
                                // changed stays false, so no formatting follows.
                                callback.onEditTextFocus(owner.self);
                            }
                        }
                    }
                }
            } else {
                Editable editable = this.getEditable();
                if (editable != null) {
                    // An open selection action mode is finished first, so the arrow key moves a
                    // plain cursor.
                    if (this.editText.actionMode != null) {
                        this.editText.actionMode.finish();
                    }
                    // Moves the selection end one step and collapses the selection there, clamped
                    // to the text. For example, end 5 in a 5-character text with RIGHT gives 6,
                    // clamped to 5, and end 0 with LEFT gives -1, set to 0.
                    int shift = (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) ? 1 : -1;
                    int endOld = Selection.getSelectionEnd(editable);
                    int newPos = shift + endOld;
                    int newEnd;
                    if (newPos >= 0) {
                        int len = editable.length();
                        if (newPos > len) {
                            newPos = len;
                        }
                        newEnd = newPos;
                    } else {
                        newEnd = 0;
                    }
                    Selection.setSelection(editable, newEnd, newEnd);
                }
            }

            if (changed) {
                this.editText.formatNumber(this.getEditable());
            }
        }
        return true;
    }

    @Override
    public final boolean setComposingRegion(int start, int end) {
        return super.setComposingRegion(start, end);
    }

    @Override
    public final boolean setComposingText(CharSequence text, int newCursorPosition) {
        // Composing text is passed with the composing flag true; its result is ignored, and
        // formatting waits for finishComposingText and the next endBatchEdit.
        this.editText.applyInput(this.getEditable(), text, newCursorPosition, true);
        return true;
    }

    @Override
    public final boolean setSelection(int start, int end) {
        return super.setSelection(start, end);
    }
}
