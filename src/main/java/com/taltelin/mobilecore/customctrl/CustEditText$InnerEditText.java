package com.taltelin.mobilecore.customctrl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.common.ValueHolder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Iterator;
import java.util.Locale;

import app.base.EditActionCallback;
import app.base.EditInputConnection;
import app.base.EditKeyListener;
import app.base.InputType;
import app.base.TextChangeListener;

/**
 * Edit field hosted by CustEditText. Filters typed and pasted input by the edit mode
 * and groups the integer part of numbers with commas when enabled.
 */
public class CustEditText$InnerEditText extends EditText {
    public static final int DEFAULT_FLAG = 0;

    public ValueHolder listener= null;

    public EditInputConnection inputConnection= null;
    public ActionMode actionMode= null;
    public boolean updating= false;
    public boolean selecting= false;
    public String lastText = "";

    public Context context = null;

    public CustEditText$InnerEditText(final Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;

        this.addTextChangedListener(new TextChangeListener(0, this));
        setOnKeyListener(new EditKeyListener(this));
        this.setCustomSelectionActionModeCallback(new EditActionCallback(this));
    }

    /**
     * Deletes text before and after the cursor, or the selected text, ignoring grouping commas
     *
     * @param edit Edit field owning the text
     * @param item Text to delete from
     * @param beforeLength Number of characters to delete before the cursor
     * @param afterLength Number of characters to delete after the cursor
     * @return True if any text was deleted
     */
    public static boolean deleteSurroundingText(CustEditText$InnerEditText edit, Editable item, int beforeLength, int afterLength)
    {
        boolean deleted= false;
        if (item != null && item.length() != 0)
        {
            // Selection indices are read after stripGrouping, so they refer to the comma-free
            // text.
            edit.stripGrouping(item);
            int textLength= item.length();
            int commasAtStart= countCommasAtCursor(item, false);
            int commasAtEnd= countCommasAtCursor(item, true);
            int selectionStart= Selection.getSelectionStart(item) - (!edit.usesGroupingFormat() ? 0 : commasAtStart);
            int selectionEnd= Selection.getSelectionEnd(item) - (!edit.usesGroupingFormat() ? 0 : commasAtEnd);
            boolean noSelection= (selectionStart == selectionEnd);
            if (selectionStart > selectionEnd)
            {
                int temp= selectionStart;
                selectionStart= selectionEnd;
                selectionEnd= temp;
            }
            // Deleting back from "0." removes both characters
            int before= (textLength == 2 && item.toString().equals("0.") && beforeLength == 1 ? 2 : beforeLength);
            int deleteStart= selectionStart - (noSelection ? before : 0);
            if (deleteStart < 0)
                deleteStart= 0;
            int deleteEnd= selectionEnd + (noSelection ? afterLength : 0);
            if (deleteEnd > textLength)
                deleteEnd= textLength;
            if (deleteStart != deleteEnd)
            {
                item.delete(deleteStart, deleteEnd);
                deleted= true;
            }
            Selection.setSelection(item, deleteStart, deleteStart);
            // listener.onTextChanged is called whenever the text was non-empty, even if nothing was deleted.
            // Grouping is not re-applied here.
            if (edit.listener != null)
                edit.listener.onTextChanged(edit, item.toString());
        }
        return deleted;
    }

    public CustEditText getCustEditText()
    {
        return (listener != null ? ((CustEditText)listener.value).self : null);
    }

    /**
     * Gets a flag on whether this control can be used to type text into
     *
     * @return Boolean value determining if this control can be edited
     */
    @Override
    public final boolean onCheckIsTextEditor()
    {
        // False while the owner is unwired or disabled, or while enableKeyboard is off, so no soft
        // keyboard is offered.
        return (listener != null && ((CustEditText)listener.value).enabledState && ((CustEditText)listener.value).enableKeyboard);
    }

    /**
     * Event hook for intercepting key events from the Android keyboard
     *
     * @param keyCode Code for the button that was tapped
     * @param event Event arguments for the key that was tapped
     * @return Returns a boolean value
     */
    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        boolean result= false;
        if (listener != null)
        {
            CustEditText owner= ((CustEditText)listener.value).self;
            // Back is reported as handled only when it hides a showing keyboard. super always
            // runs.
            if (keyCode >= 0 && keyCode == KeyEvent.KEYCODE_BACK)
            {
                // Back key hides the keyboard and drops the focus
                InputMethodManager imm= null;
                if (owner.context != null)
                    imm= (InputMethodManager)owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && imm.isAcceptingText())
                {
                    imm.hideSoftInputFromWindow(getWindowToken(), 0);
                    clearFocus();
                    result= true;
                }
            }
        }

        return super.onKeyPreIme(keyCode, event) | result;
    }

    /**
     * Event hook triggered when a context menu item is chosen; paste goes through the input filter
     *
     * @param id Defines identifier for which type of action triggered
     * @return Returns true
     */
    @Override
    public final boolean onTextContextMenuItem(int id)
    {
        // Collect clipboard text
        CharSequence textValue= getTextFromClipboard();

        if (id == android.R.id.paste)
        {
            // Paste is filtered like typing, with the cursor placed after the pasted text. The
            // clipboard is read for every menu action but used only here.
            applyInput(getEditableText(), textValue, 1, false);
        } else {
            super.onTextContextMenuItem(id);
        }

        // Always re-groups, because applyInput strips commas even when it rejects input. Returns
        // true whatever super returned.
        formatNumber(getEditableText());

        return true;
    }

    /**
     * Event hook for when the control is long clicked
     *
     * @return True if throwing the long click event was successful
     */
    @Override
    public final boolean performLongClick()
    {
        requestFocus();

        return super.performLongClick();
    }

    /**
     * Sets the input type of the control according to the edit mode
     *
     * @param type Defines the input type that must be set for this text field
     */
    @Override
    public void setInputType(int type)
    {
        // Edit modes by ordinal: 1 and 4 decimal keypad, 2 number keypad, 3 text password
        switch (getEditMode().ordinal())
        {
            case 1:
            case 4:
                type= android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL;
                break;
            case 2:
                type= android.text.InputType.TYPE_CLASS_NUMBER;
                break;
            case 3:
                type= android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            default:
                if((type & android.text.InputType.TYPE_CLASS_NUMBER) != android.text.InputType.TYPE_CLASS_NUMBER) {
                    type |= android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
                }
                break;
        }
        super.setInputType(type);
    }

    /**
     * Returns "" when there is no clipboard or clip. Otherwise it returns only the first item's
     * text, which is null for non-text items, and applyInput rejects null.
     */
    private CharSequence getTextFromClipboard() {
        ClipboardManager clipboard = null;
        if(context!=null) {
            clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        if(clipboard != null) {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null) {
                CharSequence textToPaste;
                if (clip.getItemCount() > 0) {
                    ClipData.Item item = clip.getItemAt(0);
                    if (item != null) {
                        textToPaste = item.getText();
                        return textToPaste;
                    }
                }
            }
        }
        return "";
    }

    /**
     * These accessors read the owning CustEditText through listener and fall back to defaults when
     * it is unset.
     */
    private boolean getShowComma () {
        return listener != null && ((CustEditText) listener.value).showComma;
    }

    private ArrayList getExceptionList()
    {
        return (listener != null ? ((CustEditText)listener.value).exceptionList : null);
    }

    private InputType getEditMode()
    {
        InputType value= InputType.Normal;
        if (listener != null)
            value= ((CustEditText)listener.value).editMode;
        return value;
    }

    private int getInputTypes()
    {
        return (listener != null ? ((CustEditText)listener.value).inputType : 0);
    }

    private int getMaxChar()
    {
        return (listener != null ? ((CustEditText)listener.value).maxChar : Integer.MIN_VALUE);
    }

    @Override
    public final void setText(CharSequence text, TextView.BufferType type)
    {
        Editable mString= getEditableText();
        if (mString != null && text != null)
        {
            if (mString.length() > 0)
                BaseInputConnection.setComposingSpans(mString);
            applyInput(mString, text, 1, false);
            formatNumber(mString);
        }
        super.setText(mString != null ? mString : text, TextView.BufferType.EDITABLE);
    }

    public void setMaxChar(int maxChar) {
        // The argument is ignored, and the limit is read from the owner through getMaxChar. Text
        // already longer than a lower limit is kept, because applyInput rejects rather than
        // truncates.
        this.setText(this.getEditableText());
    }

    /**
     * Creates a custom input connection for this text field
     *
     * @param outAttrs Attributes to use for the connection
     * @return Returns the input connection to assign the attached EditText control
     */
    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs)
    {
        // NO_EXTRACT_UI keeps the IME from covering the field with its fullscreen extract editor.
        // The connection is kept so applyInput can set its composing region; each call replaces
        // it.
        outAttrs.imeOptions = getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        outAttrs.inputType= getInputType();

        inputConnection = new EditInputConnection(this, this);
        return  inputConnection;
    }

    /**
     * Counts the commas that grouping (replaceString) places before the cursor of the comma-free
     * text, using each part's cumulative length. For "1234567" with the cursor at 4 and
     * "1,234,567", the sums 1, 4 and 7 give one comma, so the cursor moves to 5, after "1,234".
     */
    public static int countCommasBeforeIndex(Editable text, String replaceString, boolean isCommasForEnd)
    {
        if (text == null || replaceString == null) {
            return 0;
        }

        int startIndex = isCommasForEnd ? Selection.getSelectionEnd(text) : Selection.getSelectionStart(text);

        String subString = String.valueOf(text.subSequence(0, startIndex));
        int underlineIdx = subString.length();

        String[] replaceStringParts = replaceString.split(",");

        int commaCount = 0;
        int leftOverIdx = 0;
        for (String replaceStringPart : replaceStringParts) {
            leftOverIdx += replaceStringPart.length();
            if (leftOverIdx < underlineIdx) {
                commaCount++;
            }
        }

        return commaCount;
    }

    public static int countCommasAtCursor(Editable value, boolean cursorEnd) {
        int commaCount = 0;
        String text = "";
        if (value == null) {
            return 0;
        }

        // Gather cursor index
        int cursorIndex = (cursorEnd ? Selection.getSelectionEnd(value) : Selection.getSelectionStart(value));
        if (cursorIndex < 0) { cursorIndex= 0; }

        text = String.valueOf(value.subSequence(0, cursorIndex));
        // split drops trailing empty strings, so a trailing comma is counted back in. "12,3" gives
        // 2 − 1 = 1, and "1,234," gives 2 − 0 = 2.
        commaCount = text.split(",").length - (text.endsWith(",") ? 0 : 1);

        return commaCount;
    }

    /**
     * Correct only when one call either removes all commas or adds them to comma-free text.
     */
    public static void setTextKeepingCursor(Editable textValueRef, String replaceString) {
        if (textValueRef == null || replaceString == null) {
            return;
        }

        int commaCountStart;
        int commaCountEnd;

        /* If the current text has commas, the cursor moves back by the commas before it; */
        /* otherwise it moves forward by the commas the new text adds before it.          */
        if(textValueRef.toString().contains(",")) {
            commaCountStart = -countCommasAtCursor(textValueRef, false);
            commaCountEnd = -countCommasAtCursor(textValueRef, true);
        } else {
            commaCountStart = countCommasBeforeIndex(textValueRef, replaceString, false);
            commaCountEnd = countCommasBeforeIndex(textValueRef, replaceString, true);
        }

        // After the swap, the positions are clamped to [0, new length]. Stripping "1,234" with the
        // cursor at 5 leaves "1234" with the cursor at 4.
        int cursorPosStart = Selection.getSelectionStart(textValueRef) + commaCountStart;
        int cursorPosEnd = Selection.getSelectionEnd(textValueRef) + commaCountEnd;


        String newText = replaceString;
        int newTextLength = newText.length();


        if (cursorPosStart > cursorPosEnd) {
            int temp = cursorPosStart;
            cursorPosStart = cursorPosEnd;
            cursorPosEnd = temp;
        }

        // cursorPosStart >= 0 && cursorPosEnd >= 0
        cursorPosStart = (cursorPosStart < 0) ? 0 : (cursorPosStart > newTextLength) ? newTextLength : cursorPosStart;
        cursorPosEnd = (cursorPosEnd < 0) ? 0 : (cursorPosEnd > newTextLength) ? newTextLength : cursorPosEnd;

        textValueRef.replace(0, textValueRef.length(), newText);
        Selection.setSelection(textValueRef, cursorPosStart, cursorPosEnd);
    }

    public final void stripGrouping(Editable value)
    {
        if (value == null) { return; }

        Editable mString= value;
        // Only numeric edit modes with showComma are stripped; any other text is left as is.
        if (usesGroupingFormat() && mString.length() > 0)
        {
            String text= mString.toString();
            String[] splitText= text.split(",");

            text = "";
            for (String tmpSplit : splitText) {
                text += tmpSplit;
            }

            setTextKeepingCursor(mString, text);
        }


    }

    public final boolean usesGroupingFormat()
    {
        return getShowComma() && (getEditMode() == InputType.NumberOnly || getEditMode() == InputType.NumberWithDot || getEditMode() == InputType.NumberWithDotAs000);
    }

    public final void formatNumber(Editable value)
    {
        if (value != null)
        {
            // Strips and then re-groups only the part before the first dot; the dot and the
            // fraction are appended unchanged. "1234567.89" becomes "1,234,567.89". The integer
            // part is formatted exactly, whatever its number of digits.
            stripGrouping(value);

            // Check
            Editable mString= value;
            if (usesGroupingFormat() && mString.length() > 0)
            {
                String text= mString.toString();

                // Collect cleaned number
                boolean endsWithDot= text.contains(".");
                String[] splitText= text.split("\\.");

                // Clean first section
                if (splitText.length > 0)
                {
                    try
                    {
                        BigDecimal numberValue= new BigDecimal(splitText[0]);

                        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                        symbols.setDecimalSeparator('.');
                        symbols.setGroupingSeparator(',');

                        DecimalFormat format = new DecimalFormat();
                        format.setCurrency(Currency.getInstance(Locale.US));
                        format.setDecimalFormatSymbols(symbols);
                        format.setRoundingMode(RoundingMode.DOWN);
                        String pat=(TextUtils.isEmpty("#,##0")?"0.#":"#,##0");
                        format.applyPattern(pat);
                        text= format.format(numberValue);
                    } catch (NumberFormatException nfe) {
                        text= splitText[0];
                    }
                }

                if (endsWithDot)
                    text += ".";

                if (splitText.length > 1)
                    text += splitText[1];

                // Replace with clean version
                setTextKeepingCursor(mString, text);
            }
        }

        // listener.onTextChanged runs only when the text differs from the last text reported, including when
        // grouping is off.
        if ((value != null) && (!value.toString().equals(lastText))) {
            lastText = value.toString();
            if (listener != null)
                listener.onTextChanged(this, value.toString());
        }
    }


    /**
     * Replaces the composing region, or else the selection, with newText. The whole result is
     * accepted only if it fits the edit-mode pattern (or is a prefix of an exception list entry)
     * and the max length, and true is returned when it is applied. On rejection item keeps its
     * text, but without grouping commas or composing span.
     */
    public final boolean applyInput(Editable item, CharSequence newText,
                                    int followingSpanByte, boolean setComposingRegion)
    {
        // Check that text is valid
        if (newText == null) { return false; }

        int newInputLength = newText.length();
        InputType editMode = getEditMode();

        stripGrouping(item);

        StringBuilder newText2 =new StringBuilder(item);
        int textLength = newText2.length();

        // Replace the composing region if there is one, else the selection
        int currentStartSelectionIndex = BaseInputConnection.getComposingSpanStart(item);
        int currentEndSelectionIndex = BaseInputConnection.getComposingSpanEnd(item);
        if (currentStartSelectionIndex != -1 && currentEndSelectionIndex != -1) {
            BaseInputConnection.removeComposingSpans(item);
        } else {
            currentStartSelectionIndex = Selection.getSelectionStart(item);
            currentEndSelectionIndex = Selection.getSelectionEnd(item);
        }

        if (currentStartSelectionIndex < 0) { currentStartSelectionIndex = 0; }
        else if (currentStartSelectionIndex > textLength) { currentStartSelectionIndex = textLength; }
        if (currentEndSelectionIndex < 0) { currentEndSelectionIndex = 0; }
        else if (currentEndSelectionIndex > textLength) { currentEndSelectionIndex = textLength; }
        if (currentStartSelectionIndex > currentEndSelectionIndex) { currentStartSelectionIndex = currentEndSelectionIndex; }

        // Check for input type override
        CharSequence tempCharSequence = newText;
        // "." is entered as "000", so typing "." after "5" gives "5000".
        if(editMode == InputType.NumberWithDotAs000 && newText.toString().equals(".")){
            tempCharSequence = "000";
            newInputLength = 3;
        }

        if (currentStartSelectionIndex != currentEndSelectionIndex) {
            newText2.replace(currentStartSelectionIndex, currentEndSelectionIndex, tempCharSequence.toString());
        } else {
            newText2.insert(currentStartSelectionIndex, tempCharSequence);
        }

        // Check for format
        if (editMode == InputType.NumberWithDot) {
            String current = newText2.toString();
            if (!current.equals("0") && !current.equals(".")) {
                if (current.indexOf('.') == current.lastIndexOf('.') && current.startsWith(".")) {
                    newText2.insert(0, "0");
                    newInputLength = 2;
                }
            } else {
                newText2.replace(0, newText2.length(), "0.");
                newInputLength = 2;
            }
        }

        String str= newText2.toString();

        int validMaxChar = getMaxChar();

        boolean isValidInput = false;
        boolean checkExceptions = false;
        boolean containsLeadingZero = str.startsWith("0");
        boolean containsLeadingZeroDot = str.startsWith("0.");

        if (str.length() <= 0) {
            isValidInput = true;
        }
        else {
            // Edit modes by ordinal: 1 decimal number, 2 and 4 digits only
            switch (getEditMode().ordinal())
            {
                case 1:
                    if (TextUtils.isEmpty(str) || str.matches("^\\d+\\.?\\d*$")) {
                        if (str.indexOf('.') == -1) {
                            isValidInput = !containsLeadingZero;
                        } else {
                            isValidInput = (str.indexOf('.') == str.lastIndexOf('.') && (containsLeadingZeroDot || !containsLeadingZero));
                        }
                    } else {
                        checkExceptions = true;
                    }
                    break;
                case 2:
                case 4:
                    if (TextUtils.isEmpty(str) || str.matches("^[0-9]*$")) {
                        isValidInput = (str.indexOf('.') == -1 && !containsLeadingZero);
                    } else {
                        checkExceptions = true;
                    }
                    break;
                default:
                    isValidInput = true;
                    break;
            }
        }

        // Text outside the allowed pattern passes only as the start of an exception list entry
        if (checkExceptions && !TextUtils.isEmpty(str)) {
            ArrayList exceptionList = getExceptionList();
            if (exceptionList != null && exceptionList.size() > 0) {
                Iterator iterator = exceptionList.iterator();

                while (iterator.hasNext()) {
                    String exception = (String) iterator.next();
                    if (exception == null) {
                        continue;
                    }
                    // Case-insensitive prefix match, skipping null entries. With the entry "ABC",
                    // "a", "ab" and "abc" all pass.
                    if (exception.toLowerCase().startsWith(str.toLowerCase())) {
                        isValidInput = true;
                        break;
                    }
                }
            }
        }

        boolean allowInput = false;

        // Check max char
        if (isValidInput && (validMaxChar <= 0 || str.length() <= validMaxChar)) {
            item.replace(0,item.length(),str);

            // The cursor goes after the inserted text when followingSpanByte > 0, otherwise to the
            // insertion start, clamped to the new length.
            int newCurrentIndex = (followingSpanByte <= 0 ? 0 : newInputLength) + currentStartSelectionIndex;
            int cursorIndex = 0;
            if (newCurrentIndex >= 0) {
                cursorIndex = (newCurrentIndex > item.length() ? item.length() : newCurrentIndex);
            }
            Selection.setSelection(item, cursorIndex, cursorIndex);
            // Re-marks the inserted text as composing so the IME keeps editing it.
            if (setComposingRegion && inputConnection != null)
                inputConnection.setComposingRegion(currentStartSelectionIndex, currentStartSelectionIndex + tempCharSequence.length());
            allowInput = true;
        }

        return allowInput;
    }
}
