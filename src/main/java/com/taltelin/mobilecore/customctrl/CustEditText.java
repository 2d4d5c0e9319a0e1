package com.taltelin.mobilecore.customctrl;

import app.util.AppHelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StyleableIds;

import app.resources.EditFocusListener;
import app.common.ValueHolder;

import app.base.ClearTextClickListener;
import app.base.EditTextCallback;
import app.base.InputType;
import app.base.ViewHolder;
import app.base.VisibilityMode;

import androidx.core.content.ContextCompat;

/**
 * Restricted edit text that allows for certain input restrictions
 */
public class CustEditText extends RelativeLayout
{
    public static final int DEFAULT_FLAG = 0;
    /**
     * Sentinel for "not set". Absent XML attributes keep it, and most setters return without
     * change when given it, so a real value equal to Integer.MIN_VALUE cannot be applied through
     * them.
     */
    private static final int DEFAULT_VALUE = Integer.MIN_VALUE;

    public EditTextCallback callback= null;
    public final ViewHolder views= new ViewHolder(this);

    public Drawable backgroundHighlight, background;

    public boolean enableKeyboard = true;
    public int imeOptions= EditorInfo.IME_ACTION_DONE;
    public int charSizeToShrink = DEFAULT_VALUE;
    /**
     * Both overrides are in dp. While they hold Integer.MIN_VALUE, the size is derived from the
     * pixel values in defaultTextSize and capSize.
     */
    public int textSizeOverride= DEFAULT_VALUE, capTextSizeOverride= DEFAULT_VALUE, cursorDrawableRes= 0;
    public String text= "", capText= "";

    public Drawable capImage= null;
    /**
     * showingCapText true selects the cap image and hides the label; false selects the label.
     */
    public boolean highlighted =false, showingCapText =true, enabledState =true;
    public InputType editMode= InputType.Normal;
    public int inputType= android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
    public VisibilityMode clearButtonMode= VisibilityMode.Never;

    public boolean showComma = false;
    public int maxChar = DEFAULT_VALUE;

    public int defaultTextSize= DEFAULT_VALUE, capSize= DEFAULT_VALUE;

    public final CustEditText self= this;
    public Context context = null;

    public final ArrayList exceptionList= new ArrayList();

    /**
     * Constructor
     *
     * @param context Activity context
     * @param attrs Attribute set for this control
     */
    public CustEditText(final Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;

        LayoutInflater mInflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mInflater.inflate(LayoutRes.cust_edit_text, this, true);
        views.button= (ImageView)findViewById(IdRes.img_left);
        views.headerView= (TextView)findViewById(IdRes.lbl_left);

        views.listView= (CustEditText$InnerEditText)findViewById(IdRes.edit_right);

        views.footerView= (CustImageButton)findViewById(IdRes.btn_clear);

        if (attrs != null)
        {
            int[] ATTRIBUTES= {
                    android.R.attr.gravity,
                    android.R.attr.imeOptions,
                    android.R.attr.inputType,
                    android.R.attr.text,
                    android.R.attr.textColor,
                    android.R.attr.textSize,
                    android.R.attr.textStyle,
                    android.R.attr.typeface,
                    android.R.attr.background,
                    android.R.attr.textCursorDrawable};
            // obtainStyledAttributes requires the attribute ids in ascending order, so the array
            // is sorted before any index lookup. Each *_idx below is a position in the sorted
            // array, not in the order written above.
            Arrays.sort(ATTRIBUTES);

            int gravity_idx= indexOfAttr(ATTRIBUTES, android.R.attr.gravity);
            int imeOptions_idx= indexOfAttr(ATTRIBUTES, android.R.attr.imeOptions);
            int inputType_idx= indexOfAttr(ATTRIBUTES, android.R.attr.inputType);
            int text_idx= indexOfAttr(ATTRIBUTES, android.R.attr.text);
            int textColor_idx= indexOfAttr(ATTRIBUTES, android.R.attr.textColor);
            int textSize_idx= indexOfAttr(ATTRIBUTES, android.R.attr.textSize);
            int textStyle_idx= indexOfAttr(ATTRIBUTES, android.R.attr.textStyle);
            int typeface_idx= indexOfAttr(ATTRIBUTES, android.R.attr.typeface);
            int background_idx= indexOfAttr(ATTRIBUTES, android.R.attr.background);
            int cursorDrawable_idx= indexOfAttr(ATTRIBUTES, android.R.attr.textCursorDrawable);

            TypedArray androidArray= context.obtainStyledAttributes(attrs, ATTRIBUTES);
            defaultTextSize= androidArray.getDimensionPixelSize(textSize_idx, defaultTextSize);
            String defaultText= androidArray.getString(text_idx);
            int gravity= androidArray.getInt(gravity_idx, DEFAULT_VALUE);
            int imeOptions= androidArray.getInt(imeOptions_idx, DEFAULT_VALUE);
            int inputType= androidArray.getInt(inputType_idx, DEFAULT_VALUE);
            int textColor= androidArray.getColor(textColor_idx, DEFAULT_VALUE);
            int textStyle= androidArray.getInt(textStyle_idx, DEFAULT_VALUE);
            int typeface= androidArray.getInt(typeface_idx, DEFAULT_VALUE);
            Drawable background= androidArray.getDrawable(background_idx);
            int cursorDrawable= androidArray.getResourceId(cursorDrawable_idx, 0);
            androidArray.recycle();

            // Android internal set
            setText(defaultText);
            setImeOptions(imeOptions);
            setGravity(gravity);
            // This runs before both setTypeFace calls because setInputType can reset the inner
            // field's style to Typeface.NORMAL.
            setInputType(inputType);
            setTextColor(textColor);
            setTypeFace(textStyle);
            setTypeFace(typeface);
            setBackground(background);
            setTextCursorDrawable(cursorDrawable);

            // Custom set
            TypedArray appArray= context.obtainStyledAttributes(attrs, StyleableIds.CustEditText);
            String placeHolder= appArray.getString(StyleableIds.CustEditText_placeHolder);
            int placeholderColor= appArray.getColor(StyleableIds.CustEditText_placeHolderColor, AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_GRAY));
            String capText= appArray.getString(StyleableIds.CustEditText_capText);
            int capImageID= appArray.getResourceId(StyleableIds.CustEditText_capImage, DEFAULT_VALUE);
            int capColor= appArray.getColor(StyleableIds.CustEditText_capColor, DEFAULT_VALUE);
            // capSize must be stored before setCapText below, because setCapText calls
            // updateCapTextSize, which reads it.
            capSize= appArray.getDimensionPixelSize(StyleableIds.CustEditText_capSize, DEFAULT_VALUE);
            int capWidth= appArray.getDimensionPixelSize(StyleableIds.CustEditText_capWidth, DEFAULT_VALUE);
            int maxChar= appArray.getInt(StyleableIds.CustEditText_maxChar, DEFAULT_VALUE);
            charSizeToShrink= appArray.getInt(StyleableIds.CustEditText_charSizeToShrink, DEFAULT_VALUE);
            enableKeyboard= appArray.getBoolean(StyleableIds.CustEditText_enableKeyboard, enableKeyboard);
            Drawable backgroundHighlight= appArray.getDrawable(StyleableIds.CustEditText_backgroundHighlight);
            int editModeVal= appArray.getInt(StyleableIds.CustEditText_editMode, editMode.value);
            int clearButtonModeVal= appArray.getInt(StyleableIds.CustEditText_clearButtonMode, clearButtonMode.value);

            boolean commaShow = appArray.getBoolean(StyleableIds.CustEditText_showComma, false);

            appArray.recycle();

            // PlaceHolder
            setPlaceHolder(placeHolder);
            setPlaceHolderColor(placeholderColor);
            setMaxChar(maxChar);
            if (capText != null)
                setCapText(capText);
            setCapColor(capColor);
            setCapWidthPX(capWidth);
            setCapImage(capImageID);
            setBackgroundHighlight(backgroundHighlight);
            VisibilityMode cmode= null;
            // The loop matches the enum's value field as stored in XML. updateClearButton later
            // switches on ordinal, which is a separate numbering. cmode stays null when no
            // constant has the stored value.
            for (VisibilityMode m: VisibilityMode.values())
            {
                if (m.value == clearButtonModeVal)
                {
                    cmode= m;
                    break;
                }
            }
            setClearButtonMode(cmode);
            InputType emode= null;
            for (InputType m: InputType.values())
            {
                if (m.value == editModeVal)
                {
                    emode= m;
                    break;
                }
            }
            setEditMode(emode);

            // The text was applied above before showComma was known, so it is set again to pass
            // through grouping with the new flag.
            if(this.showComma != commaShow) {
                this.showComma = commaShow;

                setText(text);
            }
        }

        CustImageButton btnClear= (CustImageButton)views.footerView;
        if (btnClear != null)
            btnClear.setOnClickListener(new ClearTextClickListener(this));

        CustEditText$InnerEditText txtList= (CustEditText$InnerEditText)views.listView;
        if (txtList != null)
        {
            // Until listener is assigned, the inner field's getters fall back to defaults: edit
            // mode Normal, no commas, max char Integer.MIN_VALUE and no exception list. Its
            // onCheckIsTextEditor also returns false. So the inner field ran every setter above
            // with those defaults.
            txtList.listener= new ValueHolder(this);
            ((CustEditText$InnerEditText)views.listView).setOnFocusChangeListener(new EditFocusListener(this, 1));
        }
    }

    /**
     * Finds the index of the value in a supplied array of Android value
     * ids
     * @param androidArray Android array of values to search through
     * @param targetValue Attribute value to search for
     * @return Returns the index of the attribute, if found, or Integer.MIN_VALUE if not found
     */
    public static int indexOfAttr(final int[] androidArray, int targetValue)
    {
        // Integer.MIN_VALUE is both a rejected target and the not-found result, matching the class
        // sentinel. The first matching position is returned.
        if (targetValue == Integer.MIN_VALUE) { return Integer.MIN_VALUE; }
        for (int i= 0; i < androidArray.length; ++i)
        {
            if (targetValue == androidArray[i]) { return i; }
        }

        return Integer.MIN_VALUE;
    }

    /**
     * Passes the focus request on to the default handling.
     *
     * @param direction Focus direction
     * @param previouslyFocusedRect Previously focused rect
     * @return Returns a boolean value based on the results of the default focus request
     */
    @Override
    public final boolean requestFocus(int direction, Rect previouslyFocusedRect)
    {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Shows the soft keyboard on the attached device
     */
    public final void showKeyboard()
    {
        CustEditText$InnerEditText edit= (CustEditText$InnerEditText)views.listView;
        if (edit == null) { return; }

        // Focus is taken first. The keyboard is shown only while the control is enabled and
        // enableKeyboard is set.
        if (!edit.isFocused())
            ((CustEditText$InnerEditText)views.listView).requestFocus();

        if (enabledState && enableKeyboard)
        {
            if (context != null)
            {
                InputMethodManager imm= (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.showSoftInput((CustEditText$InnerEditText)views.listView, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * Takes edit field out of focus
     */
    public final void clearInputFocus()
    {
        CustEditText$InnerEditText edit= (CustEditText$InnerEditText)views.listView;
        if (edit != null)
            edit.clearFocus();
    }

    /**
     * Forces a refresh to the text size of the left side header label
     */
    public final void updateCapTextSize()
    {
        // Figure out which size value to use
        int textSize= capTextSizeOverride;
        if (textSize == DEFAULT_VALUE)
        {
            // Use default size
            if (context != null && capSize != DEFAULT_VALUE)
            {
                // applyDimension of 1 dp gives pixels per dp, which is the display density.
                // capSize is in pixels and setTextSize takes dp, so 42 px at density 3.0 gives 14
                // dp. An explicit capTextSizeOverride is already in dp and is used as is.
                float density= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
                textSize= Math.round(capSize / density);
            }
        }

        TextView header= (TextView)views.headerView;
        if (header != null && textSize != DEFAULT_VALUE) { header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize); }
    }

    /**
     * Updates the visibility of the clear button
     */
    public final void updateClearButton()
    {
        if (views.footerView == null) { return; }
        boolean textNotEmpty= false;
        if (!TextUtils.isEmpty(text))
            textNotEmpty= true;
        boolean focused= false;
        CustEditText$InnerEditText edit= (CustEditText$InnerEditText)views.listView;
        if (edit != null)
        {
            if (edit.hasFocus())
                focused= true;
        }
        // Ordinals outside 1 to 3, including 0, collapse the button with GONE. The listed modes
        // use INVISIBLE, which keeps the button's layout space.
        int visibleValue= View.GONE;
        // Modes by ordinal: 1 shows while text exists, 2 only while focused, 3 only while not focused
        switch (clearButtonMode.ordinal())
        {
            case 1:
                visibleValue= (textNotEmpty ? View.VISIBLE : View.INVISIBLE);
                break;
            case 2:
                visibleValue= (focused && textNotEmpty ? View.VISIBLE : View.INVISIBLE);
                break;
            case 3:
                visibleValue= (!focused && textNotEmpty ? View.VISIBLE : View.INVISIBLE);
                break;
        }
        ((CustImageButton)views.footerView).setVisibility(visibleValue);
    }

    /**
     * Checks the layout of the caption
     */
    public final void updateCapLayout()
    {
        TextView headerLabel= (TextView)views.headerView;
        // When visible, the label shows only if TextUtils.isEmpty(capText) is false.
        if (headerLabel != null) { headerLabel.setVisibility((!showingCapText && !TextUtils.isEmpty(capText) ? VISIBLE : GONE)); }

        ImageView headerImage= (ImageView)views.button;
        if (headerImage != null) { headerImage.setVisibility((showingCapText && capImage != null ? VISIBLE : GONE)); }

        View headerTiming= (showingCapText ? (ImageView)views.button : (TextView)views.headerView);
        CustEditText$InnerEditText edit= (CustEditText$InnerEditText)views.listView;
        if (edit != null)
        {
            ViewGroup.LayoutParams linearParams= edit.getLayoutParams();
            if (linearParams instanceof RelativeLayout.LayoutParams)
            {
                RelativeLayout.LayoutParams relativeParams= (RelativeLayout.LayoutParams)linearParams;
                // Passing 0 removes any earlier RIGHT_OF anchor, so the field stays unanchored
                // when the chosen header view is null.
                relativeParams.addRule(RelativeLayout.RIGHT_OF, 0);
                if (headerTiming != null)
                    relativeParams.addRule(RelativeLayout.RIGHT_OF, headerTiming.getId());
            }
        }
    }

    /**
     * Attempts to push the text field to refresh to the size
     * defined by the text size override
     */
    public final void updateTextSize()
    {
        // Figure out which size value to use
        int textSize= textSizeOverride;
        if (textSize == DEFAULT_VALUE)
        {
            // Use default size
            if (context != null && defaultTextSize != DEFAULT_VALUE)
            {
                float density= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
                textSize= Math.round(defaultTextSize / density);
            }
        }
        if (textSize == DEFAULT_VALUE) { return; }

        // The shrink reads the text field, not the inner field's content. The int compound
        // multiply truncates: 15 dp becomes 12 and 16 dp becomes 12 (from 12.8). A
        // charSizeToShrink of zero or less, including unset, disables it.
        if(charSizeToShrink > 0 && text.length() >= charSizeToShrink) {
            textSize *= 0.8;
        }

        // Set size
        CustEditText$InnerEditText edit= (CustEditText$InnerEditText)views.listView;
        if (edit != null) { edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize); }
    }

    /**
     * Gets the control value of the edit text
     *
     * @return The Editable object of the edit object
     */
    public Editable getText()
    {
        CustEditText$InnerEditText edit= (CustEditText$InnerEditText)views.listView;
        // Without an inner field, a new empty Editable is returned, and edits to it go nowhere.
        return (edit != null ? edit.getText() : new Editable.Factory().newEditable(""));
    }

    /**
     * Event hook for when the control is touched
     *
     * @param ev Motion event arguments for when the control is touched
     * @return Returns false when the control is disabled; otherwise the result of the super class
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // While disabled, there is no highlight or keyboard and touches are not intercepted.
        if (!enabledState) { return false; }

        // Detect control tapped
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Prevent parent scroll view from scrolling
            requestDisallowInterceptTouchEvent(true);

            // Check if hit button
            boolean hitButton= false;
            CustImageButton btnClear= (CustImageButton)views.footerView;
            if (btnClear != null)
            {
                int[] buttonPosition= new int[2];
                btnClear.getLocationOnScreen(buttonPosition);

                // Both the button bounds and getRawX/getRawY are in screen coordinates, so
                // scrolling and nesting do not affect the test. A tap on the clear button skips
                // the highlight and keyboard, leaving it to the button's click listener.
                Rect buttonBound= new Rect(buttonPosition[0], buttonPosition[1], buttonPosition[0] + btnClear.getWidth(), buttonPosition[1] + btnClear.getHeight());
                hitButton= buttonBound.contains((int)ev.getRawX(), (int)ev.getRawY());
            }

            if (!hitButton)
            {
                // Refresh control
                setHighlight(true);
                showKeyboard();
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Event hook for when the control is touched
     *
     * @param ev Motion event arguments for when the control is touched
     * @return Returns false when the control is disabled; otherwise true
     */
    @Override
    public final boolean onTouchEvent(MotionEvent ev)
    {
        if (!enabledState) { return false; }

        switch (ev.getAction())
        {
            case MotionEvent.ACTION_UP:
                CustEditText$InnerEditText elist= (CustEditText$InnerEditText)views.listView;
                if (elist != null)
                {
                    if (!elist.isFocused())
                    {
                        ((CustEditText$InnerEditText)views.listView).requestFocus();
                    }
                }
                break;
            default:
                break;
        }

        // Returning true for every event while enabled keeps the gesture coming here, so ACTION_UP
        // arrives and can move focus to the inner field.
        return true;
    }

    /**
     * Controls the normal background drawable
     *
     * @param drawable Background drawable
     */
    @Override
    public void setBackground(Drawable drawable)
    {
        // background holds the normal drawable, which the highlight logic falls back to. This
        // setter always displays the given drawable, even while highlighted.
        if (background != drawable)
            background= drawable;
        super.setBackground(drawable);
    }

    /**
     * Controls the control background color
     *
     * @param color Control background color
     */
    @Override
    public void setBackgroundColor(int color) {
        // Routed through setBackground so the color becomes the stored normal background that
        // returns when the highlight ends.
        Drawable b= new ColorDrawable(color);
        setBackground(b);
    }

    /**
     * Controls the drawable resource used for the highlight background drawable
     *
     * @param resId Drawable resource identifier
     */
    public void setBackgroundHighlightResource(int resId)
    {
        Drawable d= null;
        // Only positive ids load a drawable; 0 or a negative id clears the highlight.
        if (resId > 0)
            d= ContextCompat.getDrawable(getContext(), resId);
        setBackgroundHighlight(d);
    }

    /**
     * Controls the drawable used for the highlight background drawable
     *
     * @param drawable Background drawable
     */
    public void setBackgroundHighlight(Drawable drawable)
    {
        if (backgroundHighlight != drawable)
        {
            backgroundHighlight= drawable;
            // The highlight shows only when the control is enabled, highlighted and a highlight
            // drawable exists; otherwise the normal background shows.
            setBackgroundDraw((!enabledState || !highlighted || backgroundHighlight == null) ? background : backgroundHighlight);
        }
    }

    /**
     * Controls the drawable resource used for the background
     *
     * @param resId Drawable resource identifier
     */
    @Override
    public void setBackgroundResource(int resId)
    {
        Drawable d= null;
        if (resId != 0)
            d= ContextCompat.getDrawable(getContext(), resId);
        setBackground(d);
    }

    /**
     * Controls the color of the caption drawn on the left side of the control
     * @param value New caption color
     */
    public void setCapColor(int value)
    {
        if (value == Integer.MIN_VALUE) { return; }
        TextView headerLabel= (TextView)views.headerView;
        if (headerLabel != null) { headerLabel.setTextColor(value); }
    }

    /**
     * Controls the image shown for the caption drawn on the left side of the control
     *
     * @param drawable Drawable for shown image
     */
    public void setCapImage(Drawable drawable)
    {
        ImageView headerImage= (ImageView)views.button;
        // Nothing is stored when there is no image view.
        if (headerImage == null) { return; }

        capImage= drawable;
        headerImage.setImageDrawable(drawable);
        // Image mode is selected even for a null drawable. In that case both the image and the
        // label are hidden.
        showingCapText= true;
        updateCapLayout();
    }

    /**
     * Controls the image resource identifier shown for the caption drawn on the left side of the control
     *
     * @param resId Drawable resource identifier for shown image
     */
    public void setCapImage(int resId)
    {
        // Rejects 0, negative ids and the unset sentinel.
        if (resId < 1) { return; }

        Drawable d= ContextCompat.getDrawable(getContext(), resId);
        capImage= d;
        ((ImageView)views.button).setImageResource(resId);
        showingCapText= true;

        updateCapLayout();
    }

    /**
     * Controls the size of the caption drawn on the left side of the control
     *
     * @param value The size of the caption
     */
    public void setCapSize(int value)
    {
        // value is in dp and is used directly by updateCapTextSize. Non-positive values are
        // ignored.
        if (value <= 0) return;

        // Store value
        if (capTextSizeOverride != value)
        {
            capTextSizeOverride= value;
            updateCapTextSize();
        }
    }

    /**
     * Controls the caption text drawn on the left side of the control
     *
     * @param value The text of the caption
     */
    public void setCapText(String value)
    {
        // The size is refreshed before switching to label mode, so the label appears at the
        // current size.
        updateCapTextSize();

        // Store value
        if (value == null) { value= ""; }
        capText= value;
        TextView headerLabel= (TextView)views.headerView;
        if (headerLabel != null)
            headerLabel.setText(value);

        // Update display
        showingCapText= false;
        updateCapLayout();
    }

    /**
     * Controls the caption label to a specific resource keyword if it exists
     * @param resId Resource identifier
     */
    public void setCapText(int resId)
    {
        if (resId < 1) { return; }

        setCapText(AppHelper.getStringRes(resId));
    }

    /**
     * Controls the width of the caption drawn on the left side of the control
     * @param value The width of the caption
     */
    public void setCapWidthDP(int value) {
        if (value == Integer.MIN_VALUE) { return; }
        setCapWidthPX(AppHelper.getResourceValue(value));
    }

    /**
     * Controls the width of the caption drawn on the left side of the control
     * @param value The width of the caption
     */
    public void setCapWidthPX(int value)
    {
        // Unset and non-positive widths are ignored. The image and the label get the same width,
        // so either header takes the same space.
        if (value == Integer.MIN_VALUE) { return; }
        ImageView headerImage= (ImageView)views.button;
        if (headerImage != null && value > 0)
        {
            ViewGroup.LayoutParams headerLayout= headerImage.getLayoutParams();
            if (headerLayout != null)
                headerLayout.width= value;
        }
        TextView headerLabel= (TextView)views.headerView;
        if (headerLabel != null && value > 0)
        {
            ViewGroup.LayoutParams headerLayout= headerLabel.getLayoutParams();
            if (headerLayout != null)
                headerLayout.width= value;
        }
    }

    /**
     * Controls the visibility of the clear button for the control
     *
     * @param value The visibility mode that will control when the button is visible
     */
    public void setClearButtonMode(VisibilityMode value) {
        if (this.clearButtonMode != value)
        {
            this.clearButtonMode= value;
            updateClearButton();
        }
    }

    /**
     * Controls the clickability for the control
     *
     * @param value Determines if this control responds to click events
     */
    @Override
    public void setClickable(boolean value)
    {
        super.setClickable(value);

        // Clickability also drives the enabled state of the control and all its child views.
        this.setEnabled(value);
    }

    /**
     * Controls the edit type of the edit field (Number only, normal text, etc...)
     *
     * @param value The edit mode of the edit text
     */
    public void setEditMode(InputType value) {
        if (this.editMode != value)
        {
            this.editMode= value;

            // Reapply the input type for the new mode
            CustEditText$InnerEditText edit= (CustEditText$InnerEditText)views.listView;
            // InnerEditText.setInputType replaces the type according to the edit mode, so the
            // stored inputType is re-applied to pick up the new mode.
            if (edit != null) { edit.setInputType(this.inputType); }
        }
    }

    /**
     * Overridden method for controlling the enabled property
     *
     * @param value The enabled state for the control
     */
    @Override
    public void setEnabled(boolean value)
    {
        // super always runs; the child views are updated only when the state actually changes.
        super.setEnabled(value);

        if (enabledState != value)
        {
            enabledState= value;
            // views is a final field initialized after the superclass constructor, so it is null
            // if this runs during that constructor.
            if (views != null)
            {
                TextView headerLabel= (TextView)views.headerView;
                if (headerLabel != null) { headerLabel.setEnabled(value); }

                ImageView headerImage= (ImageView)views.button;
                if (headerImage != null) { headerImage.setEnabled(enabledState); }

                CustEditText$InnerEditText textList= (CustEditText$InnerEditText)views.listView;
                if (textList != null) { textList.setEnabled(enabledState); }

                CustImageButton btnClear= (CustImageButton)views.footerView;
                if (btnClear != null) { btnClear.setEnabled(enabledState); }
            }
        }
    }

    /**
     * Controls the gravity (or text justification) of the text input field
     *
     * @param value Overridden setGravity method called when the gravity changes
     */
    @Override
    public void setGravity(int value) {
        if (value == Integer.MIN_VALUE) { return; }

        CustEditText$InnerEditText edit= (CustEditText$InnerEditText)views.listView;
        // CENTER_VERTICAL is always added, so Gravity.RIGHT becomes RIGHT|CENTER_VERTICAL. Only
        // the inner field's gravity changes; the container's own gravity is left untouched.
        if (edit != null) { edit.setGravity(value|Gravity.CENTER_VERTICAL); }
    }

    /**
     * Controls whether the highlight background is shown
     *
     * @param value The new highlight state
     */
    public void setHighlight(boolean value)
    {
        if (this.highlighted != value)
        {
            this.highlighted= value;
            // Same background rule as setBackgroundHighlight.
            setBackgroundDraw(!enabledState || !highlighted || backgroundHighlight == null ? background : backgroundHighlight);
        }
    }

    /**
     * Controls the text size for the text field
     *
     * @param value The text size for the text field
     */
    public void setSize(int value)
    {
        // value is in dp. updateTextSize runs even when the value is unchanged, which also
        // re-applies the shrink rule.
        if (value <= 0) return;

        // Store size
        if (textSizeOverride != value)
        {
            textSizeOverride= value;
        }
        updateTextSize();
    }

    /**
     * Controls the IME options for the EditText
     *
     * @param value The new IME options for the EditText
     */
    public void setImeOptions(int value) {
        // The inner field adds IME_FLAG_NO_EXTRACT_UI to these options when it builds its input
        // connection.
        if (value == Integer.MIN_VALUE) { return; }
        if (this.imeOptions != value)
        {
            this.imeOptions= value;

            CustEditText$InnerEditText txtList= (CustEditText$InnerEditText)views.listView;
            if (txtList != null) { txtList.setImeOptions(value); }
        }
    }

    /**
     * Controls the input type for the EditText
     *
     * @param value The new input type for the EditText
     */
    public void setInputType(int value) {
        if (value == Integer.MIN_VALUE) { return; }
        if (this.inputType != value)
        {
            this.inputType= value;

            CustEditText$InnerEditText txtList= (CustEditText$InnerEditText)views.listView;
            if (txtList != null) {
                // Setting the input type can change the inner field's typeface, so the style is
                // reset to NORMAL afterwards. Any style set through setTypeFace is lost.
                txtList.setInputType(value);
                ((CustEditText$InnerEditText)views.listView).setTypeface(null, Typeface.NORMAL);
            }

        }
    }

    public void setMaxChar(int maxChar) {
        // A maxChar of zero or less, including the unset sentinel from XML, means
        // InnerEditText.applyInput applies no length limit. The inner field reads the limit back
        // from this field, so it must be stored before the inner field re-runs its text.
        if (this.maxChar != maxChar) {
            this.maxChar = maxChar;

            CustEditText$InnerEditText txtList= (CustEditText$InnerEditText)views.listView;
            if (txtList != null) { txtList.setMaxChar(maxChar); }
        }
    }

    /**
     * Controls the place holder resource identifier used as the gray place holder text
     *
     * @param resourceId Resource identifier
     */
    public void setPlaceHolder(int resourceId)
    {
        if (resourceId == Integer.MIN_VALUE) { return; }
        if (resourceId < 1) { return; }

        updateTextSize();

        CustEditText$InnerEditText txtList= (CustEditText$InnerEditText)views.listView;
        if (txtList != null)
            txtList.setHint(resourceId);
    }

    /**
     * Controls the place holder text used as the gray place holder text
     *
     * @param text The place holder text
     */
    public void setPlaceHolder(String text)
    {
        // null clears the placeholder.
        if (text == null) { text= ""; }

        updateTextSize();

        CustEditText$InnerEditText txtList= (CustEditText$InnerEditText)views.listView;
        if (txtList != null)
            txtList.setHint(text);
    }

    /**
     * Controls the color of the place holder text
     *
     * @param color The place holder text color
     */
    public void setPlaceHolderColor(int color) {
        if (color == Integer.MIN_VALUE) { return; }

        // Set color
        CustEditText$InnerEditText txtList= (CustEditText$InnerEditText)views.listView;
        if (txtList != null) { txtList.setHintTextColor(color); }
    }

    /**
     * Controls the text value of the text in the EditText
     * @param value The new text value of the EditText
     */
    public void setText(String value)
    {
        // Store value
        if (value == null) { value= ""; }
        // Stored before updateTextSize, whose shrink rule reads its length. The inner field
        // filters the value and can reject it for edit mode, length or exception list, in which
        // case it keeps its previous content.
        text= value;

        updateTextSize();

        // Update display
        CustEditText$InnerEditText txtList= (CustEditText$InnerEditText)views.listView;
        if (txtList != null) { txtList.setText(text); }
    }

    /**
     * Controls the resource identifier for the text set in the EditText
     * @param resId The new resource identifier of the text
     */
    public void setText(int resId)
    {
        if (resId == Integer.MIN_VALUE) { return; }
        if (resId < 1) { return; }

        setText(AppHelper.getStringRes(resId));
    }

    /**
     * Controls the color of the text typed into the EditText
     *
     * @param color The new text color of the EditText
     */
    public void setTextColor(int color) {
        if (color == Integer.MIN_VALUE) { return; }

        // Set color
        CustEditText$InnerEditText txtList= (CustEditText$InnerEditText)views.listView;
        if (txtList != null) { txtList.setTextColor(color); }
    }

    /**
     * Controls the cursor drawable of the EditText
     *
     * @param resource The new cursor drawable of the EditText
     */
    public void setTextCursorDrawable(int resource)
    {
        // Collect and apply new value
        if (this.cursorDrawableRes != resource)
            this.cursorDrawableRes= resource;

        // Apply to textboxes
        CustEditText$InnerEditText edit= (CustEditText$InnerEditText)views.listView;
        // A resource of 0 leaves the cursor untouched.
        if (edit != null && this.cursorDrawableRes != 0)
        {
            try {
                // Reflection on TextView's private mCursorDrawableRes. Any failure is swallowed
                // and the cursor keeps its current drawable.
                Field fCursorRes= TextView.class.getDeclaredField("mCursorDrawableRes");
                fCursorRes.setAccessible(true);
                fCursorRes.set(edit, this.cursorDrawableRes);
            } catch (Exception e) { }
        }
    }

    /**
     * Controls the text style for the EditText
     *
     * @param typeface New type face to show for the edit text
     */
    public void setTypeFace(int typeface)
    {
        if (typeface == Integer.MIN_VALUE) { return; }

        CustEditText$InnerEditText edit= (CustEditText$InnerEditText)views.listView;
        // The int is applied as a style, such as Typeface.BOLD, on top of the current typeface.
        if (edit != null) { edit.setTypeface(edit.getTypeface(), typeface); }
    }

    public int getImeOptions() { return this.imeOptions; }

    private void setBackgroundDraw(Drawable d)
    {
        // This bypasses the overridden setBackground, so showing the highlight never replaces the
        // stored normal background.
        super.setBackground(d);

    }

    public CustEditText$InnerEditText getEditText()
    {
        return (CustEditText$InnerEditText)views.listView;
    }

    /**
     * Controls the exception list for the edit text
     *
     * @param value Inclusion value
     */
    public void setExceptionList(final ArrayList value)
    {
        // The contents are copied under the list's own lock, so later changes to the argument do
        // not affect it. Null or empty input just clears it.
        synchronized (this.exceptionList)
        {
            this.exceptionList.clear();
            if (!(value == null || value.size() <= 0))
                this.exceptionList.addAll(value);
        }
    }


    private int getTextDPfromRaw() {
        int fontSize = DEFAULT_VALUE;

        int defaultTextSizePx = this.defaultTextSize;
        if (context != null && defaultTextSizePx != Integer.MIN_VALUE && defaultTextSizePx >= 0) {
            float density= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
            fontSize = (int) (this.defaultTextSize / density);
        }

        return fontSize;
    }
}
