/*
 * Displays a vertical list of caption/value rows inside a RelativeLayout, building each row from
 * pooled or new views. Row descriptions live in rows as ItemKey entries. resetIndex derives the
 * caption list values and the kind lookup rowsByKey from them. recycleAllRows then returns all row
 * views to per-type pools and calls buildRow once per caption, placing each built row below the
 * last built container. Each row's views are kept in maps keyed by row index plus one, which
 * setValue, setExtraValue and setNote use after findRow to post text updates to the UI thread. Row
 * height is the view height split among the rows; it is recomputed on size changes and applied in
 * place by relayoutRows.
 */
package app.ui.pairdata;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.UiRefreshTask;
import androidx.fragment.app.EnumInts;

import com.taltelin.mobilecore.customctrl.CustRelativeLayout;

import app.cache.DeferredTask;
import app.equity2.TextRunnable;
import app.lang.Language;
import app.model2.CountryCode;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.DimenRes;
import app.res.StyleableIds;
import app.resources.ColumnUpdateTask;
import app.resources.RefreshTask;
import app.settings.AppSettings;
import app.ui2.UiUpdateTask;
import app.util.AppHelper;
import app.util.CellStyle;
import app.base.DataObserver;
import app.base.ObserverRegistry;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * onDataChanged and onRowsChanged are empty here, so data reaches the rows only through the set
 * methods or a subclass override.
 */
public class PairDataView extends CustRelativeLayout implements DataObserver
{
	public PairDataView linkedView;

	//GUI控制
	public boolean enableTouch = false;
	/**
	 * Base text size; buildRow passes it to the extra-text updater, scaled by fontExRatio on
	 * level-4 rows, e.g. 20 × 0.8 gives 16.
	 */
	public int fontSize = (int) this.getResources().getDimension(DimenRes.fontsize_medium);
	public float fontExRatio = 0.8f;
	/**
	 * Width of the value column: doubled for level-5 rows and multiplied by 1.33 for extra text on
	 * level-4 rows, e.g. 50 gives 100 or 66.
	 */
	public int valueWidth = AppHelper.getResourceValue(50);

	/**
	 * Even row indices use bgColor and odd ones bgColorAlt, swapped when isReverse is set; both
	 * pass through AppHelper.getThemeColor before use.
	 */
	public int bgColor = ColorRes2.BGCOLOR_ROW_NORMAL_ODD;
	public int bgColorAlt = ColorRes2.BGCOLOR_ROW_NORMAL_EVEN;
	public int capColor = ColorRes2.FGCOLOR_TEXT_CAP;
	public int valColor = ColorRes2.FGCOLOR_TEXT_VAL;
	public boolean isReverse = false;
	public Language displayMode = Language.None;
	/**
	 * The fade flag given to setValue or setExtraValue takes effect only while this is true.
	 */
	public boolean highlightEnabled = false;

	/**
	 * Margins go through AppHelper.getResourceValue; the title's left margin falls back to
	 * rightMarginDp when leftMarginDp is not positive.
	 */
	public int rightMarginDp = 0;
	public int leftMarginDp = 0;
	/**
	 * When positive, replaces rightMarginDp as the value view's right margin on rows without a
	 * separator.
	 */
	public int alternateMargin = 0;

	//间隔
	public static final int separatorWidth = AppHelper.getResourceValue(10);

	//控件
	public Activity activity = null;

	/**
	 * Taken from the layout_width and layout_height attributes, then replaced by the measured size
	 * in onSizeChanged; layoutHeight is what recalcRowHeight divides.
	 */
	public int layoutWidth = 300;
	public int layoutHeight = 200;
	/**
	 * Height of a normal row, set by recalcRowHeight; level-4 containers use 1.5 times this
	 * through rowHeightFor.
	 */
	public int rowHeight = 30;

	public final boolean enabled = true;

	/**
	 * Maps each OrderField kind to a lookup ItemKey built by resetIndex; findRow uses it to locate
	 * the live entry in rows.
	 */
	public final HashMap rowsByKey = new HashMap();			//全部数据

	/**
	 * rows is scanned in order with an early exit once an entry's code passes the wanted row, so
	 * it must be sorted by code; values holds the captions of its non-pending entries, indexed by
	 * row.
	 */
	public final ArrayList rows = new ArrayList();
	public final ArrayList values = new ArrayList();

	/**
	 * All six view maps use row index plus one as key and may hold null for a view that a row did
	 * not need.
	 */
	public final HashMap noteViews = new HashMap();			//行首标题
	public final HashMap valueViews = new HashMap();		//行尾数值
	public final HashMap extraViews = new HashMap();		//附加信息
	public final HashMap unitViews = new HashMap();			//单位
	public final HashMap separatorViews = new HashMap();	//分隔符
	public final HashMap rowContainers = new HashMap();		//数据行(所有视图的容器)

	//重用
	public final ArrayDeque notePool = new ArrayDeque();
	/**
	 * Per-type stacks of detached views, refilled by recycleViews; buildRow peeks the top and pops
	 * it only if it actually used that view.
	 */
	public final ArrayDeque valuePool = new ArrayDeque();
	public final ArrayDeque extraPool = new ArrayDeque();
	public final ArrayDeque unitPool = new ArrayDeque();
	public final ArrayDeque separatorPool = new ArrayDeque();
	public final ArrayDeque containerPool = new ArrayDeque();

	/**
	 * Reads colours, widths, font size, touch and reverse flags from the UCPairDataView
	 * attributes, keeping the field default for any attribute that is not set; without attrs only
	 * the defaults apply.
	 */
	public PairDataView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		if (context instanceof Activity)
		{
			activity = (Activity)context;
		}
		if (attrs != null)
		{
			TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.UCPairDataView);
			bgColor = array.getInt(StyleableIds.UCPairDataView_bgColor, bgColor);
			bgColorAlt = array.getInt(StyleableIds.UCPairDataView_bgColorAlt, bgColorAlt);
			capColor = array.getInt(StyleableIds.UCPairDataView_capColor, capColor);
			valColor = array.getInt(StyleableIds.UCPairDataView_valColor, valColor);
			valueWidth = array.getDimensionPixelSize(StyleableIds.UCPairDataView_valueWidth, valueWidth);
			enableTouch = array.getBoolean(StyleableIds.UCPairDataView_enableTouch, false);
			fontSize = array.getDimensionPixelSize(StyleableIds.UCPairDataView_fontSize, fontSize);
			fontExRatio = array.getFloat(StyleableIds.UCPairDataView_fontExRatio, 0.8f);
			isReverse = array.getBoolean(StyleableIds.UCPairDataView_isReverse, isReverse);

			array.recycle();

			// getLayoutDimension returns the negative MATCH_PARENT or WRAP_CONTENT constants for
			// those values, so rowHeight can come out zero or negative until onSizeChanged
			// supplies real sizes; rowHeightFor maps a negative height to 0.
			array = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.layout_width, android.R.attr.layout_height });
			if (array != null)
			{
				layoutWidth = array.getLayoutDimension(0, 300);
				layoutHeight = array.getLayoutDimension(1, 200);

				array.recycle();
			}
		}
		this.setGravity(Gravity.RIGHT);

		super.setEnableTouch(enableTouch);
	}

	/*-----------------控件更新------------------*/
	public void resetIndex()
	{
		// Rebuilds both lookups from rows: values gets the caption of each non-pending entry in
		// list order, and rowsByKey maps each kind to a fresh key with its code, a later entry of
		// the same kind overwriting an earlier one. Because buildRow takes values.get(row) for row
		// index row, captions line up only when every code has exactly one non-pending entry.
		rowsByKey.clear();
		values.clear();

		synchronized (rows)
		{
			for (Object value : rows)
			{
				ItemKey item = (ItemKey)value;
				if (!item.pending)
				{
					values.add(item.value);
				}
				rowsByKey.put(item.kind, new ItemKey(null, item.kind, item.code, false));
			}
		}
	}

	/**
	 * Gives each row six consecutive view ids from base 6×row: title +1, value +2, extra +3, unit
	 * +4, separator +5, container +6. Row 0 uses 1–6 and row 1 uses 7–12; negative input maps to
	 * base 0.
	 */
	public static int rowBaseId(int code)
	{
		return code < 0 ? 0 : code * 6;
	}

	/**
	 * Adds the child to this layout only if it has no parent yet, then raises it above its
	 * siblings and shows it.
	 */
	public static void attachView(PairDataView view, View child)
	{
		if (child != null)
		{
			if (child.getParent() == null)
			{
				view.addView(child);
			}
			child.bringToFront();
			child.setVisibility(View.VISIBLE);

			//子View不一定立即就有尺寸
			child.post(new ColumnUpdateTask(view, child, 8));
		}
	}

	/**
	 * Returns every non-null view in the map to the pool after clearing its id, tag and layout
	 * rules, then empties the map; a null map or pool leaves both untouched.
	 */
	public static void recycleViews(HashMap map, ArrayDeque pool)
	{
		if ((map == null) || (pool == null))
		{
			return;
		}
		synchronized (pool)
		{
			for (Object obj : map.values())
			{
				View view = (View)obj;
				if (view != null)
				{
					resetView(view);
					pool.push(view);
				}
			}
		}
		map.clear();
	}

	/**
	 * Removes every RelativeLayout rule by setting each verb's subject to 0, so a reused view
	 * keeps no anchors from its previous row; assumes RelativeLayout.LayoutParams are set, as
	 * buildRow always does.
	 */
	public static void resetView(View view)
	{
		view.setId(View.NO_ID);
		view.setTag(null);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
		int rules[] = layoutParams.getRules();
		for (int i = 0; i < rules.length; i++)
		{
			layoutParams.addRule(i, 0);
		}
	}

	/**
	 * Integer values are read as string resources through AppHelper.getStringRes and String values
	 * pass through; null or any other type gives an empty string.
	 */
	public static String toText(PairDataView thiz, Object value)
	{
		String ret = "";

		if (value != null)
		{
			String text = null;
			if (value instanceof Integer)
			{
				text = AppHelper.getStringRes((Integer)value);
			}
			else if (value instanceof String)
			{
				text = (String)value;
			}
			ret = text != null ? text : "";
		}
		return ret;
	}

	/**
	 * Scales rowHeight by 1.5 for level-4 rows, e.g. 30 gives 45; a negative rowHeight yields 0.
	 */
	public final int rowHeightFor(boolean isBigFont)
	{
		if ((rowHeight == Integer.MIN_VALUE) || (rowHeight < 0))
		{
			return 0;
		}
		return (int)(rowHeight * (isBigFont ? 1.5 : 1.0));
	}

	/**
	 * rowsByKey holds a separate lookup key, so rows.indexOf finds the live entry only through
	 * ItemKey's equality; OrderField.None, an unknown kind or a -1 index all give null.
	 */
	public final ItemKey findRow(OrderField kind)
	{
		if (kind == OrderField.None)
		{
			return null;
		}

		ItemKey ret = null;
		if (rowsByKey.containsKey(kind))
		{
			ItemKey key = (ItemKey)rowsByKey.get(kind);
			synchronized (rows)
			{
				int index = rows.indexOf(key);
				if ((index > -1) && (index < rows.size()))
				{
					ret = (ItemKey)rows.get(index);
				}
			}
		}
		return ret;
	}

	/**
	 * Hides each view in the given deque with GONE, holding the deque's lock while iterating.
	 */
	public static void hideViews(PairDataView thiz, ArrayDeque views)
	{
		if (views != null)
		{
			synchronized (views)
			{
				for (Object obj : views)
				{
					View view = (View)obj;
					if (view != null)
					{
						view.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Full rebuild: each view map is emptied into its pool, row heights are recomputed from rows,
	 * then buildRow runs once per caption in values. Each returned container becomes the anchor
	 * the next row sits below; a row with a null caption returns no container, so the next row
	 * anchors to the last one built.
	 */
	public final void recycleAllRows()
	{
		//回收
		recycleViews(noteViews, notePool);
		recycleViews(valueViews, valuePool);
		recycleViews(extraViews, extraPool);
		recycleViews(unitViews, unitPool);
		recycleViews(separatorViews, separatorPool);

		if ((rowContainers != null) && (containerPool != null))
		{
			for (Object obj : rowContainers.values())
			{
				View view = (View)obj;
				if (view != null)
				{
					resetView(view);

					containerPool.push(view);
				}
			}
			rowContainers.clear();
		}

		AppHelper.runOnUiThread(new UiRefreshTask(12, this), activity);	//需要UI线程

		//更新高度
		recalcRowHeight();

		//全部重新创建
		synchronized (values)
		{
			View u = null;
			for (int row = 0; row < values.size(); row++)
			{
				ItemKey item = null;
				ItemKey pendingItem = null;
				synchronized (rows)
				{
					// For row index row, picks the non-pending and the pending entry whose code
					// equals it, the last of each if several, and stops at the first larger code.
					for (Object invoker : rows)
					{
						ItemKey key = (ItemKey)invoker;
						if (row == key.code)
						{
							if (key.pending)
							{
								pendingItem = key;
							}
							else
							{
								item = key;
							}
						}
						else if (key.code > row)
						{
							break;
						}
					}
				}

				View v = buildRow(row, values.get(row), item, pendingItem, u);
				if (v != null)
				{
					u = v;
				}
			}
		}
	}

	/**
	 * Builds or reuses up to six views for one row and positions them with RelativeLayout rules:
	 * container first, then separator, value, unit and extra, and the title last because it
	 * anchors to the others. Text and look are set by tasks posted to the UI thread, and all views
	 * are recorded under row+1. A null value or negative row returns null and builds nothing.
	 */
	public final View buildRow(int row, Object value, ItemKey item, ItemKey pendingItem, View parent)
	{
		if ((value == null) || (row == Integer.MIN_VALUE) || (row < 0))
		{
			return null;
		}

		// Level comes from the non-pending entry, or 1 without one: levels 2 and 3 are remark rows
		// that may get separator and unit views, level 4 gives a taller row with extra text below
		// the value, and level 5 a double-width value.
		int nextLevel = (item != null) ? item.level : 1;
		boolean remark = (nextLevel == 2) || (nextLevel == 3);	//带()标识的行
		boolean wide = (nextLevel == 4);

		Integer code = row + 1;
		OrderField kind = item != null ? item.kind : OrderField.None;
		boolean load = (item != null) && item.loaded;
		boolean hide = (item != null) && item.hidden;
		// Pool tops are only peeked here; the pops near the end remove a view only when it was
		// actually used.
		boolean reuse = !containerPool.isEmpty();

		View tag1 = reuse ? (View)containerPool.peek() : null;															//容器
		View tag2 = !separatorPool.isEmpty() ? (TextView)separatorPool.peek() : null;
		View tag3 = !valuePool.isEmpty() ? (TextView)valuePool.peek() : null;
		View tag4 = !unitPool.isEmpty() ? (TextView)unitPool.peek() : null;
		View tag5 = !extraPool.isEmpty() ? (TextView)extraPool.peek() : null;
		View tag6 = !notePool.isEmpty() ? (TextView)notePool.peek() : null;

		//容器
		View container = null;
		if (row != Integer.MIN_VALUE)
		{
			int baseId = rowBaseId(row);
			int height = rowHeightFor(wide);

			int color = 0;
			if (row >= 0)
			{
				//颜色
				boolean flag = row % 2 == 0;
				if (isReverse)
				{
					flag = !flag;
				}
				if (!enabled)
				{
					flag = false;
				}
				color = AppHelper.getThemeColor(flag ? bgColor : bgColorAlt);
			}

			//区域
			container = reuse ? (View)containerPool.peek() : null;

			if (container == null)	//新建
			{
				container = new View(activity);
			}

			// Container id is base+6, e.g. 6 for row 0; the other views of the row anchor to it.
			container.setId(baseId + 6);

			RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)container.getLayoutParams();
			if (layout == null)
			{
				layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
				container.setLayoutParams(layout);
			}
			else
			{
				if (layout.width != RelativeLayout.LayoutParams.MATCH_PARENT)
				{
					layout.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				}
				if (layout.height != height)
				{
					layout.height = height;
				}
			}
			// A subject of 0 clears BELOW, so the first row, having no parent, sits at the top
			// even when its reused params carried an older anchor.
			layout.addRule(RelativeLayout.BELOW, parent != null ? parent.getId() : 0);	//放在上一View的下面

			// Row touch is on only when enableTouch is set and the entry is loaded; the computed
			// background colour is applied by the same task.
			AppHelper.runOnUiThread(new BackgroundRowUpdater(this, container, kind, enableTouch && load, row, color), activity);
		}

		//分隔符
		View c1 = null;
		if (remark)	//带()标识的行
		{
			if ((row != Integer.MIN_VALUE) && (container != null))
			{
				// The ')' separator exists only when EnumInts.ordinal of the level gives 2; any
				// other result leaves c1 null, and the value view then aligns to the container
				// instead.
				String sep = EnumInts.ordinal(nextLevel) == 2 ? ")" : null;

				if (!TextUtils.isEmpty(sep))
				{
					int baseId = rowBaseId(row);
					int height = rowHeight;

					c1 = tag2;
					if (c1 == null)	//新建
					{
						c1 = new TextView(activity);
					}

					c1.setId(baseId + 5);

					RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams)c1.getLayoutParams();
					int sp2width = separatorWidth;
					if (p1 == null)
					{
						p1 = new RelativeLayout.LayoutParams(sp2width, height);
						c1.setLayoutParams(p1);
					}
					else
					{
						if (p1.width != sp2width)
						{
							p1.width = sp2width;
						}
						if (p1.height != height)
						{
							p1.height = height;
						}
					}
					// The separator sits at the container's top right, inset by rightMarginDp.
					p1.addRule(RelativeLayout.ALIGN_TOP, container.getId());
					p1.addRule(RelativeLayout.ALIGN_RIGHT, container.getId());
					p1.rightMargin = AppHelper.getResourceValue(rightMarginDp);

					AppHelper.runOnUiThread(new TextRowUpdater(this, (TextView)c1, sep, 0), activity);
				}
			}
		}

		//数值
		View c2 = null;
		if (item != null)
		{
			OrderField orderField = item.kind;

			if ((row != Integer.MIN_VALUE) && (container != null))
			{
				int baseId = rowBaseId(row);
				boolean doubleWide = (nextLevel == 5);

				// A level-5 row doubles the width, e.g. 50 becomes 100.
				int width = valueWidth * (doubleWide ? 2 : 1);
				int height = rowHeight;

				c2 = tag3;
				if (c2 == null)	//新建
				{
					c2 = new TextView(activity);
				}

				c2.setId(baseId + 2);

				RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams)c2.getLayoutParams();
				if (p2 == null)
				{
					p2 = new RelativeLayout.LayoutParams(width, height);
					c2.setLayoutParams(p2);
				}
				else
				{
					if (p2.width != width)
					{
						p2.width = width;
					}
					if (p2.height != height)
					{
						p2.height = height;
					}
				}

				//判断下一视图是否为separator(亦即c1)
				boolean right = c1 != null;		//下一View是c1

				// With a separator, the value sits left of it and ALIGN_RIGHT is cleared with 0.
				// Without one, LEFT_OF is cleared and the value aligns to the container's right
				// edge, inset by alternateMargin or else rightMarginDp. Either way only one
				// horizontal anchor applies.
				int align1 = right ? c1.getId() : 0;

				int align3 = right ? 0 : container.getId();

				int margin = 0;
				if (!right)
				{
					int m = alternateMargin > 0 ? alternateMargin : rightMarginDp;
					margin = AppHelper.getResourceValue(m);
				}

				p2.addRule(RelativeLayout.ALIGN_TOP, container.getId());

				p2.addRule(RelativeLayout.LEFT_OF, align1);

				p2.addRule(RelativeLayout.ALIGN_RIGHT, align3);
				p2.rightMargin = margin;

				// Value-view touch depends on the entry's hidden flag together with enableTouch.
				AppHelper.runOnUiThread(new MultiRowUpdater(this, (TextView)c2, orderField, enableTouch && hide, row), activity);
			}
		}

		//单位
		View c3 = null;
		if (remark)	//仅带()标识的行
		{
			if ((row != Integer.MIN_VALUE) && (c2 != null))
			{
				int level = EnumInts.ordinal(nextLevel);
				// Unit text is '/' when EnumInts.ordinal gives 1 and '(' when it gives 2; it is
				// placed directly left of the value view and needs that view to exist.
				String unit = level == 1 ? "/" : (level == 2 ? "(" : null);

				if (!TextUtils.isEmpty(unit))
				{
					int baseId = rowBaseId(row);
					int height = rowHeight;

					c3 = tag4;
					if (c3 == null)	//新建
					{
						c3 = new TextView(activity);
					}

					c3.setId(baseId + 4);

					RelativeLayout.LayoutParams p3 = (RelativeLayout.LayoutParams)c3.getLayoutParams();
					int sp1width = separatorWidth;
					if (p3 == null)
					{
						p3 = new RelativeLayout.LayoutParams(sp1width, height);
						c3.setLayoutParams(p3);
					}
					else
					{
						if (p3.width != sp1width)
						{
							p3.width = sp1width;
						}
						if (p3.height != height)
						{
							p3.height = height;
						}
					}
					p3.addRule(RelativeLayout.ALIGN_TOP, c2.getId());
					p3.addRule(RelativeLayout.LEFT_OF, c2.getId());

					AppHelper.runOnUiThread(new TextRunnable(this, (TextView)c3, unit, 2), activity);
				}
			}
		}

		//附加信息
		View c4 = null;
		if (pendingItem != null)
		{
			OrderField orderField = pendingItem.kind;

			// Extra text attaches to the value view on level-4 rows and to the unit view
			// otherwise, so it appears only on level-4 rows or on remark rows that got a unit,
			// never on level 1.
			View bind = wide ? c2 : c3;
			if ((row != Integer.MIN_VALUE) && (nextLevel != 1) && (orderField != OrderField.None) && (bind != null) && (container != null))
			{
				AppSettings settings = AppSettings.getInstance();
				// In the HK market the extra text spans the full width instead of a width derived
				// from valueWidth.
				boolean isHK13 = settings.marketType == CountryCode.HK;

				int baseId = rowBaseId(row);

				//调整字号
				boolean pair = (nextLevel == 4);
				boolean noLimit = (nextLevel == 4);

				int font = fontSize;
				if (pair)
				{
					font = (int)(font * fontExRatio);
				}
				// E.g. with valueWidth 50 and rowHeight 30, a level-4 row gets extra width
				// (int)(50×1.33)=66 and height 15, while a remark row gets 50 and 30.
				int width = isHK13 ? RelativeLayout.LayoutParams.MATCH_PARENT : (int)(valueWidth * (noLimit ? 1.33f : 1.0f));
				int height = rowHeight;
				if (wide)
				{
					height = (int)(height * 0.5f);
				}

				c4 = tag5;
				if (c4 == null)	//新建
				{
					c4 = new TextView(activity);
				}

				c4.setId(baseId + 3);

				RelativeLayout.LayoutParams p4 = (RelativeLayout.LayoutParams)c4.getLayoutParams();
				if (p4 == null)
				{
					p4 = new RelativeLayout.LayoutParams(width, height);
					c4.setLayoutParams(p4);
				}
				else
				{
					if (p4.width != width)
					{
						p4.width = width;
					}
					if (p4.height != height)
					{
						p4.height = height;
					}
				}

				// On level-4 rows the extra text is right-aligned with the container and placed
				// below the value view; otherwise it shares the container's top and sits left of
				// the unit view. The other rule of each pair is cleared with 0.
				int align1a = pair ? container.getId() : 0;
				int align2a = pair ? 0 : container.getId();
				int align3a = pair ? bind.getId() : 0;
				int align4a = pair ? 0 : bind.getId();
				int margin = pair ? AppHelper.getResourceValue(rightMarginDp) : 0;

				p4.addRule(RelativeLayout.ALIGN_RIGHT, align1a);
				p4.addRule(RelativeLayout.ALIGN_TOP, align2a);
				p4.addRule(RelativeLayout.BELOW, align3a);
				p4.addRule(RelativeLayout.LEFT_OF, align4a);
				p4.rightMargin = margin;

				AppHelper.runOnUiThread(new ClickableRowUpdater(this, (TextView)c4, orderField, font, enableTouch && hide, row), activity);
			}
		}

		//标题要放在最后(要依赖于其他视图)
		View align2b = (c4 != null) && !wide ? c4 : c2;

		// The title takes its top from the extra view on non-wide rows that have one, else from
		// the value view; with neither, which happens when there is no non-pending entry, no title
		// is built.
		View c6 = null;
		if ((row != Integer.MIN_VALUE) && (align2b != null))
		{
			int baseId = rowBaseId(row);
			int height = rowHeight;

			c6 = tag6;
			if (c6 == null)	//新建
			{
				c6 = new TextView(activity);
			}

			c6.setId(baseId + 1);

			RelativeLayout.LayoutParams p6 = (RelativeLayout.LayoutParams)c6.getLayoutParams();
			if (p6 == null)
			{
				p6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
				c6.setLayoutParams(p6);
			}
			else
			{
				if (p6.width != RelativeLayout.LayoutParams.MATCH_PARENT)
				{
					p6.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				}
				if (p6.height != height)
				{
					p6.height = height;
				}
			}

			int align2b2 = align2b.getId();

			p6.addRule(RelativeLayout.ALIGN_TOP, align2b2);
			p6.addRule(RelativeLayout.LEFT_OF, 0);		//左对齐视图ID号(此处等于忽略)

			//title总是左对齐
			int m1 = leftMarginDp > 0 ? leftMarginDp : rightMarginDp;
			p6.leftMargin = AppHelper.getResourceValue(m1);

			// Caption text comes from toText, so a string-resource id is resolved here.
			AppHelper.runOnUiThread(new TextRunnable(this, (TextView)c6, toText(this, value), 2), activity);
		}

		//recycle pool
		boolean c_3 = container == tag1;
		// Each pool is popped only when the view used is the very one peeked earlier; a newly
		// created view, or a view type the row did not need, leaves the pool top for the next row.
		boolean c_4 = c1 == tag2;
		boolean c_5 = c2 == tag3;
		boolean c_6 = c3 == tag4;
		boolean c_7 = c4 == tag5;
		boolean c_8 = c6 == tag6;

		synchronized (containerPool)
		{
			if (!containerPool.isEmpty() && c_3)
			{
				containerPool.pop();
			}
		}

		synchronized (separatorPool)
		{
			if (!separatorPool.isEmpty() && c_4)
			{
				separatorPool.pop();
			}
		}

		synchronized (valuePool)
		{
			if (!valuePool.isEmpty() && c_5)
			{
				valuePool.pop();
			}
		}

		synchronized (unitPool)
		{
			if (!unitPool.isEmpty() && c_6)
			{
				unitPool.pop();
			}
		}

		synchronized (extraPool)
		{
			if (!extraPool.isEmpty() && c_7)
			{
				extraPool.pop();
			}
		}

		synchronized (notePool)
		{
			if (!notePool.isEmpty() && c_8)
			{
				notePool.pop();
			}
		}

		rowContainers.put(code, container);		//容器也要放入rowContainers中
		// Null entries are stored too, so a later lookup under row+1 can find the key without
		// finding a view.
		separatorViews.put(code, c1);
		valueViews.put(code, c2);
		unitViews.put(code, c3);
		extraViews.put(code, c4);
		noteViews.put(code, c6);

		//更新文字等
		AppHelper.runOnUiThread(new LabelClearUpdater(this, (c2 != null) ? (TextView)c2 : null, c4 != null ? (TextView)c4 : null, container, c6 != null ? (TextView)c6 : null, c1 != null ? (TextView)c1 : null, c3 != null ? (TextView)c3 : null), activity);

		//返回row
		return container;
	}

	/**
	 * Splits layoutHeight among the rows: each non-pending level-4 entry counts 1.5, every other
	 * non-pending entry 1 and pending ones 0. E.g. 200 with two normal rows and one level-4 row
	 * gives 200/3.5 = 57. With no rows, or only pending ones, rowHeight keeps its old value.
	 */
	public final void recalcRowHeight()
	{
		synchronized (rows)
		{
			//行高度
			if (rows.size() > 0)
			{
				double count = 0.0;
				for (Object invoker : rows)
				{
					ItemKey item = (ItemKey)invoker;
					count += (!item.pending && (item.level == 4)) ? 1.5 : (item.pending ? 0.0 : 1.0);
				}
				if (count > 0.0)
				{
					rowHeight = (int)(layoutHeight / count);
				}
			}
		}
	}

	/**
	 * Applies the current rowHeight and widths to the existing views in place, using the same size
	 * rules as buildRow, without creating or re-anchoring any view.
	 */
	public final void relayoutRows()
	{
		synchronized (values)
		{
			ItemKey item;
			if (values.size() > 0)
			{
				for (int row = 0; row < values.size(); row++)
				{
					item = null;
					synchronized (rows)
					{
						for (Object invoker : rows)
						{
							ItemKey key = (ItemKey)invoker;
							if (row == key.code)
							{
								if (key.pending)
								{
									// Pending entries are skipped, so the level comes only from
									// the non-pending entry.
									continue;
								}
								item = key;
							}
							else if (key.code > row)
							{
								break;
							}
						}
					}
					int nextLevel = (item != null) ? item.level : 1;
					boolean pair = nextLevel == 4;

					// Views are looked up under row+1, the key buildRow stored them under.
					Object tag0 = rowContainers.get(row + 1);
					View container = tag0 instanceof View ? (View)tag0 : null;
					if (container != null)
					{
						android.view.ViewGroup.LayoutParams layout = container.getLayoutParams();
						if (layout != null)
						{
							layout.height = rowHeightFor(pair);
						}
					}
					tag0 = separatorViews.get(row + 1);
					View sep2 = tag0 instanceof View ? (View)tag0 : null;
					if (sep2 != null)
					{
						android.view.ViewGroup.LayoutParams layout = sep2.getLayoutParams();
						if (layout != null)
						{
							layout.width = separatorWidth;
							layout.height = rowHeight;
						}
					}
					tag0 = valueViews.get(row + 1);
					View value = tag0 instanceof View ? (View)tag0 : null;
					if (value != null)
					{
						android.view.ViewGroup.LayoutParams layout = value.getLayoutParams();
						if (layout != null)
						{
							boolean doubleWide = nextLevel == 5;
							layout.width = valueWidth * (doubleWide ? 2 : 1);
							layout.height = rowHeight;
						}
					}
					tag0 = unitViews.get(row + 1);
					View sep1 = tag0 instanceof View ? (View)tag0 : null;
					if (sep1 != null)
					{
						android.view.ViewGroup.LayoutParams layout = sep1.getLayoutParams();
						if (layout != null)
						{
							layout.width = separatorWidth;
							layout.height = rowHeight;
						}
					}
					tag0 = extraViews.get(row + 1);
					View extra = tag0 instanceof View ? (View)tag0 : null;
					if (extra != null)
					{
						android.view.ViewGroup.LayoutParams layout = extra.getLayoutParams();
						if (layout != null)
						{
							// Extra text on level-4 rows gets half the row height, as in buildRow.
							int height = pair ? (int)(rowHeight * 0.5f) : rowHeight;
							boolean noLimit = nextLevel == 4;
							boolean isHK13 = AppSettings.getInstance().marketType == CountryCode.HK;
							layout.width = isHK13 ? RelativeLayout.LayoutParams.MATCH_PARENT : (int)(valueWidth * (noLimit ? 1.33f : 1.0f));
							layout.height = height;
						}
					}
					tag0 = noteViews.get(row + 1);
					View header = tag0 instanceof View ? (View)tag0 : null;
					if (header != null)
					{
						android.view.ViewGroup.LayoutParams layout = header.getLayoutParams();
						if (layout != null)
						{
							layout.height = rowHeight;
						}
					}
				}
			}
		}
	}

	/*-----------------事件处理------------------*/
	@Override
	public final void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// The refresh is posted so that it runs after attachment has completed.
		post(new RefreshTask(16, this));
	}

	@Override
	public final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		// Zero sizes are ignored. A height change recomputes rowHeight before the relayout; a
		// width change alone only re-applies sizes.
		if ((w > 0) && (h > 0))
		{
			boolean changed = false;
			if (layoutWidth != w)
			{
				layoutWidth = w;

				changed = true;
			}
			if (layoutHeight != h)
			{
				layoutHeight = h;

				recalcRowHeight();

				changed = true;
			}
			if (changed)
			{
				relayoutRows();
			}
		}
	}

	//重写此以添加触发条件
	public void onRowsChanged()
	{
	}

	@Override
	public void onDataChanged(ObserverRegistry invoker, OrderField kind)
	{
	}

	/**
	 * Targets the extra view that buildRow created for the row's pending entry; setValue below
	 * targets the value view.
	 */
	public final void setExtraValue(OrderField field, String value, CellStyle palette, Number suffix, boolean fade)
	{
		updateValue(field, true, value, palette, suffix, fade);
	}

	public final void setValue(OrderField field, String value, CellStyle palette, Number suffix, boolean fade)
	{
		updateValue(field, false, value, palette, suffix, fade);
	}

	/**
	 * Replaces the title text of the row for field; null text becomes empty, and a field without a
	 * row or without a stored title key is ignored.
	 */
	public final void setNote(OrderField field, String value)
	{
		ItemKey item = findRow(field);
		if (item != null)
		{
			Integer code = item.code + 1;
			if (noteViews.containsKey(code))
			{
				TextView tv = (TextView)noteViews.get(code);
				if (value == null)
				{
					value = "";

				}
				AppHelper.runOnUiThread(new TextRowUpdater(this, tv, value, 1), activity);
			}
		}
	}

	/**
	 * Finds the row for field and picks its extra or value view under code+1; without a row or a
	 * TextView there, nothing happens. Null text becomes empty before the update is posted.
	 */
	public final void updateValue(OrderField field, boolean isExtra, String value, CellStyle palette, Number suffix, boolean fade)
	{
		ItemKey item = findRow(field);
		if (item == null)
		{
			return;
		}

		TextView tv = null;
		Integer code = item.code + 1;
		if (isExtra)
		{
			if (extraViews.containsKey(code))
			{
				Object tag0 = extraViews.get(code);
				tv = tag0 instanceof TextView ? (TextView)tag0 : null;
			}
		}
		else if (valueViews.containsKey(code))
		{
			Object tag0 = valueViews.get(code);
			tv = tag0 instanceof TextView ? (TextView)tag0 : null;
		}

		if (tv != null)
		{
			if (value == null)
			{
				value = "";

			}
			// Fading applies only when the caller asks for it and highlightEnabled is set.
			AppHelper.runOnUiThread(new TextPriceUpdater(tv, value, palette, suffix, fade && highlightEnabled), activity);
		}
	}

	/**
	 * Stores the mode and posts a deferred refresh; the rows are not rebuilt here.
	 */
	public void setDisplayMode(Language mode)
	{
		displayMode = mode;

		//刷新显示等
		AppHelper.runOnUiThread(new DeferredTask(15, this), activity);
	}

	/**
	 * Posts a UI refresh for the new theme, then calls the onRowsChanged hook, which does nothing
	 * unless overridden.
	 */
	public final void onStateChanged(ThemeColor color)
	{
		//修改需要UI线程
		AppHelper.runOnUiThread(new UiUpdateTask(20, this), activity);

		onRowsChanged();
	}
}
