/*
 * Builds a workspace page that shows three index price boxes, a category picker and a sortable
 * quote table inside a scrolling composite control with pull-to-refresh. onCreateView inflates the
 * views, and onViewCreated moves the price row, picker and table from the inflated root into the
 * composite control, wires the table adapter and loads the category ids. onResumeUI and
 * onTradeDisconnected each pick a code to show and pass it to requestQuote, which stores it in
 * searchText and sends the request. When onQuoteUpdated sees the reply for searchText, it binds
 * the Quote2 through bindRic, moves the code into subtitle, and updateRicData pushes the quote's
 * ric list into the table and its subscriptions.
 */
package app.equity.us;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.trade.FeatureConfig;

import app.util.AppHelper;
import app.util.ValueFormatter;

import app.lang.Language;

import app.base.AnchoredDialog;
import app.base.ObserverRegistry;
import app.base.ViewStateRunnable;

import app.cache.DeferredTask;

import app.model.Reminder;
import model.BaseRecord;

import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.MarketCode;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.SecurityType;
import app.model2.ThemeColor;

import app.quote3.Quote2;

import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;

import app.resources.SettingsClickListener;
import app.base.ViewUpdateTask;

import app.settings.MarketState;

import app.table.TableListener;

import app.widget.LoadStateListener;

import app.equity2.EquityPanelListener;
import app.equity2.DoubleListAdapter;
import app.equity2.QuoteListAdapter;

import app.ui5.WorkspaceFragment;

import app.action.OrderDetail;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tccustomctrl.TCCustListView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 美股资讯界面:指数报价和分类排行表格
 */
public class EquityUsFragment extends WorkspaceFragment implements EquityPanelListener, TableListener, LoadStateListener
{
    /**
     * Holds every child view captured in onCreateView; later callbacks reach the views only
     * through it, so onCreateView must run before them.
     */
    public final HelpContent viewDelegate = new HelpContent();

    //行情数据适配器
    public QuoteListAdapter adapter = null;
    //响应quote的数据变化
    public final ArrayList quoteFilter = new ArrayList();

    //美股市场代码集合
    public final ArrayList nasdaqIds = new ArrayList();
    //指数列表
    public final ArrayList indexSymbols = new ArrayList();

    //排序类型
    public OrderField sortType = OrderField.PctChg;

    //当前的报价ric
    public Quote2 priceRic = null;

    //////////////////////////////////////////////////////////////////////////

    public EquityUsFragment()
    {
        // Fixes the page kind and mode before any view exists; nothing in this class changes them
        // later.
        this.mainType = PageId.EquityInfo;
        this.subType = PageMode.US;
    }

    /**
     * Stores the inflated root in toolbarViews.leftButton, which is later cast back to ViewGroup
     * for removeView and post, and fills viewDelegate with its children; the popover is built here
     * with the double list as its content.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        // attachToRoot is false because the fragment host attaches the returned view itself;
        // attaching here as well would give it a parent twice.
        View mainView = inflater.inflate(LayoutRes.equity_us_view_ctrl, container, false);
        //设置布局控件
        this.toolbarViews.leftButton = (ViewGroup)mainView;
        //设置UI控制器
        this.viewDelegate.compositeCtrl = (CompositeCtrl)mainView.findViewById(IdRes.compCtrl);
        //拉动下滑控制器
        this.viewDelegate.refreshLayout = (SwipeRefreshLayout)mainView.findViewById(IdRes.dragToRefreshRoot);

        //分隔视图
        View sepViewOne = mainView.findViewById(IdRes.view_Container_sep1);
        View sepViewTwo = mainView.findViewById(IdRes.view_Container_sep2);

        //指数控件容器
        this.viewDelegate.priceRow = (RelativeLayout)mainView.findViewById(IdRes.view_Price);
        this.viewDelegate.priceBox1 = (UCPriceBoxView)mainView.findViewById(IdRes.viewPriceBox1);
        this.viewDelegate.priceBox2 = (UCPriceBoxView)mainView.findViewById(IdRes.viewPriceBox2);
        this.viewDelegate.priceBox3 = (UCPriceBoxView)mainView.findViewById(IdRes.viewPriceBox3);

        //数据表格
        this.viewDelegate.tableView = (TCTableBaseView)mainView.findViewById(IdRes.view_TableContent);

        //分类选择控件容器
        this.viewDelegate.catTypeContainer = (RelativeLayout)mainView.findViewById(IdRes.comboBox_CatTypeBoxContainer);
        //分类选择标签
        this.viewDelegate.catTypeLabel = (TextView)mainView.findViewById(IdRes.textView_RankCat);
        //排序字段表
        this.viewDelegate.rankTypeLabel = (TextView)mainView.findViewById(IdRes.textView_RankType);

        //双列表格
        this.viewDelegate.doubleList = new DoubleListAdapter(this.activity);
        // The list reports back to this fragment, so picks made in the popover land in this
        // class's listener methods.
        this.viewDelegate.doubleList.listener = this;
        //弹出式对话框
        this.viewDelegate.popover = new AnchoredDialog(this.activity);

        this.viewDelegate.popover.setSize(0, 310);
        this.viewDelegate.popover.setViews(this.viewDelegate.catTypeContainer, AppHelper.getContainer(Boolean.FALSE));
        this.viewDelegate.popover.setContentView(this.viewDelegate.doubleList);
        return mainView;
    }

    /**
     * A language change only calls updateTitle; the category and rank labels keep their text until
     * updateHeader next runs.
     */
    @Override
    public final void onLanguageChanged(Language lang)
    {
        //刷新标题
        this.updateTitle();
    }

    @Override
    public final void onSettingsChanged()
    {
        //更新布局
        CompositeCtrl compCtrl = this.viewDelegate.compositeCtrl;
        // findViewById returns null when the layout lacks the id, so the control is checked before
        // use.
        if (compCtrl != null)
        {
            compCtrl.applyHeights();
        }

        //指数控件容器
        int widgetW = this.viewDelegate.priceRow.getMeasuredWidth();
        int gapW = AppHelper.getResourceValue(46);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.viewDelegate.priceBox2.getLayoutParams();
        // Only the middle box is resized, to a third of the row width left after the gap; a 1000
        // px row with a gap of 100 gives (1000 - 100) / 3 = 300, and integer division floors a
        // 1001 px row to 300 as well.
        params.width = (widgetW - gapW) / 3;
        this.viewDelegate.priceBox2.setLayoutParams(params);
    }

    @Override
    public final void onThemeChanged(ThemeColor theme)
    {
        // The base class applies the theme first; this class then recolours only its own views.
        super.onThemeChanged(theme);

        CompositeCtrl compCtrl = this.viewDelegate.compositeCtrl;
        if (compCtrl != null)
        {
            compCtrl.updateBackground();
        }
        this.viewDelegate.doubleList.applyPanelStyle(theme);

        //面板背景色
        View catTypeContainer = this.viewDelegate.catTypeContainer;
        // One theme colour id is resolved for the picker container and both labels, so the three
        // backgrounds always match.
        int colorId = ColorRes2.BGCOLOR_PANEL;
        catTypeContainer.setBackgroundColor(AppHelper.getThemeColor(colorId));
        this.viewDelegate.catTypeLabel.setBackgroundColor(AppHelper.getThemeColor(colorId));
        this.viewDelegate.rankTypeLabel.setBackgroundColor(AppHelper.getThemeColor(colorId));

        //指数控件容器
        this.viewDelegate.priceBox1.updateColors(theme);
        this.viewDelegate.priceBox2.updateColors(theme);
        this.viewDelegate.priceBox3.updateColors(theme);
    }

    @Override
    public final void onAfterLayout()
    {
        // Does nothing until the app is ready.
        if (!this.isAppReady())
        {
            return;
        }

        // hasTasks records whether any request went out; loading is switched off when neither the
        // index batch nor the subtitle request was sent.
        boolean hasTasks = false;
        this.setLoading(true);

        //请求指数报价
        if (this.indexSymbols.size() > 0)
        {
            this.sendBatchRequest(this.indexSymbols, 7);
            hasTasks = true;
        }

        //请求种类的报价
        if (!TextUtils.isEmpty(this.subtitle))
        {
            // compulsory is true, so requestQuote sends again even though the code equals subtitle
            // and would otherwise count as a duplicate.
            this.requestQuote(this.subtitle, true);
            hasTasks = true;
        }

        //关闭刷新
        if (!hasTasks)
        {
            this.setLoading(false);
        }
    }

    @Override
    public final void onResumeUI()
    {
        //设置状态
        boolean isConnected = FeatureConfig.isSnapPackActive();
        // The connection flag is handed to a runnable on the UI thread, because view state may
        // only be changed there.
        AppHelper.runOnUiThread(new ViewStateRunnable(this, isConnected, 2));

        //更新指数
        this.updateIndexPrices();

        //取得代码:请求中的代码,当前RIC,或第一个美股种类
        String quoteCode;
        // Priority: a code still waiting for its reply, then the bound quote's ric, then the first
        // product under the first category id; otherwise null, which requestQuote ignores because
        // it returns on an empty code.
        if (!TextUtils.isEmpty(this.searchText))
        {
            quoteCode = this.searchText;
        }
        else if (this.priceRic != null && !TextUtils.isEmpty(this.priceRic.ric))
        {
            quoteCode = this.priceRic.ric;
        }
        else if (this.nasdaqIds.size() > 0)
        {
            // Products are grouped by category id, and only the name of the first Reminder in the
            // first id's list is used.
            ArrayList codeList = this.connectionModel.productsByCode.get(this.nasdaqIds.get(0));
            if (codeList.size() > 0)
            {
                quoteCode = ((Reminder)codeList.get(0)).name;
            }
            else
            {
                quoteCode = null;
            }
        }
        else
        {
            quoteCode = null;
        }

        //叫当前种类报价
        this.requestQuote(quoteCode, true);

        //更新布局
        this.onAfterLayout();
    }

    @Override
    public final void onPauseUI()
    {
        //关闭弹窗
        Dialog dialog = this.viewDelegate.popover;
        // The popover is dismissed only while showing, so a pause with the dialog closed is a
        // no-op here.
        if (dialog != null && dialog.isShowing())
        {
            this.viewDelegate.popover.dismiss();
        }

        //清除控件
        this.viewDelegate.priceBox1.setDataContext(null);
        // Clearing the data context detaches each price box from its quote while the page is
        // hidden; onResumeUI refills them through updateIndexPrices.
        this.viewDelegate.priceBox2.setDataContext(null);
        this.viewDelegate.priceBox3.setDataContext(null);

        //关闭当前报价
        this.bindRic(null);
    }

    @Override
    public final void onTradeConnected()
    {
        // Dropping the items and subtitle means onAfterLayout and updateHeader no longer act on
        // the old code until a new reply sets subtitle again.
        this.clearItemsIfAny();
        this.subtitle = null;
    }

    @Override
    public final void onTradeDisconnected()
    {
        //设置状态
        boolean isConnected = FeatureConfig.isSnapPackActive();
        // Reloads the category ids and index boxes before resolving the code, because the check
        // below reads nasdaqIds.
        AppHelper.runOnUiThread(new ViewStateRunnable(this, isConnected, 2));

        //加载市场代码
        this.loadNasdaqCodes();

        //更新指数
        this.updateIndexPrices();

        //获取RIC列表,确认是否在列表内,如不在取第一个市场
        String currentRic = (this.priceRic != null ? this.priceRic.ric : null);
        Reminder markerInfo = this.connectionModel.findProductByCode(currentRic, false);

        String normalizedCode = null;
        // The labelled block lets break leave the whole if once a match is found; e.g. a bound ric
        // "X" whose Reminder offset 5 is in nasdaqIds, and whose id 5 list holds a product named
        // "X", yields normalizedCode "X".
        label:
        if (markerInfo != null)
        {
            Short offset = markerInfo.offset;
            // contains compares boxed Short values, which match the Short entries stored by
            // loadNasdaqCodes.
            if (this.nasdaqIds.contains(offset))
            {
                ArrayList productList = this.connectionModel.productsByCode.get(offset);

                for (Iterator iter = productList.iterator(); iter.hasNext(); )
                {
                    Reminder product = (Reminder) iter.next();
                    if (product.name.equals(markerInfo.name))
                    {
                        normalizedCode = markerInfo.name;
                        break label;
                    }
                }
            }
        }

        //判断是否需要取第一个美股种类
        if (normalizedCode == null && this.nasdaqIds.size() > 0)
        {
            // Fallback when nothing is bound or the bound ric is not under a listed id: the first
            // product of the first id.
            ArrayList productList = this.connectionModel.productsByCode.get(this.nasdaqIds.get(0));
            if (productList.size() > 0) normalizedCode = ((Reminder)productList.get(0)).name;
        }

        // Forced, so the same code is re-requested even if it is already shown.
        this.requestQuote(normalizedCode, true);
    }

    @Override
    public final void onResume()
    {
        // post queues the task on the root view's UI message queue, so it runs after onResume has
        // returned.
        super.onResume();

        ((ViewGroup) this.toolbarViews.leftButton).post(new DeferredTask(11, this));
    }

    @Override
    public final void onDestroyView()
    {
        CompositeCtrl compositeCtrl = this.viewDelegate.compositeCtrl;
        if (compositeCtrl != null)
        {
            // The listener and children are cleared before super so the control no longer refers
            // to this fragment once its view is gone.
            compositeCtrl.scrollEndListener = null;
            compositeCtrl.clearAll();
        }

        super.onDestroyView();
    }

    @Override
    public final void onFrameAttached(FrameLayout panel, int paneType)
    {
    }

    @Override
    public final void onViewCreated(View focusView, Bundle savedState)
    {
        super.onViewCreated(focusView, savedState);

        //分类选择点击
        View catTypeContainer = this.viewDelegate.catTypeContainer;
        if (catTypeContainer != null)
        {
            // Tapping the picker row is routed through a settings click listener bound to this
            // fragment.
            catTypeContainer.setOnClickListener(new SettingsClickListener(4, this));
        }

        //删除默认控件
        RelativeLayout priceRow = this.viewDelegate.priceRow;
        // The sections are removed from the inflated root first, because a View can have only one
        // parent and must be detached before compositeCtrl takes it.
        if (priceRow != null) ((ViewGroup) this.toolbarViews.leftButton).removeView(priceRow);

        RelativeLayout catTypeContainer2 = this.viewDelegate.catTypeContainer;
        if (catTypeContainer2 != null) ((ViewGroup) this.toolbarViews.leftButton).removeView(catTypeContainer2);

        TCTableBaseView tableView = this.viewDelegate.tableView;
        if (tableView != null) ((ViewGroup) this.toolbarViews.leftButton).removeView(tableView);

        //设置全局回调
        CompositeCtrl compCtrl = this.viewDelegate.compositeCtrl;
        if (compCtrl != null)
        {
            // The child fragment manager is set before any children are appended or committed.
            compCtrl.setFragmentManager(this.getChildFragmentManager());

            //固定区域数量
            this.viewDelegate.compositeCtrl.fixedCount = 1;

            //绑定下拉刷新
            this.viewDelegate.compositeCtrl.bindSwipeRefresh(this.viewDelegate.refreshLayout, true);
            // This listener is cleared again in onDestroyView.
            this.viewDelegate.compositeCtrl.scrollEndListener = this;
        }

        //添加ctrl
        if (this.viewDelegate.priceRow != null) this.viewDelegate.compositeCtrl.appendChild(this.viewDelegate.priceRow);
        if (this.viewDelegate.catTypeContainer != null) this.viewDelegate.compositeCtrl.appendChild(this.viewDelegate.catTypeContainer);
        if (this.viewDelegate.tableView != null)
        {
            //设置回调
            this.viewDelegate.tableView.refreshListener = this;
            //设置表格样式
            TCCustListView listView = (TCCustListView)this.viewDelegate.tableView.viewHolder.listView;
            // The adapter is created against the table's own list view; sortField is seeded from
            // sortType, which outlives the view, so a rebuilt view keeps the last chosen order.
            this.adapter = new QuoteListAdapter(this.activity, listView);
            this.adapter.sortField = this.sortType;//设置默认数据排序
            this.adapter.notifyDataSetChanged();//刷新表格数据
            this.viewDelegate.tableView.setAdapter(this.adapter);
            //添加到控件
            this.viewDelegate.compositeCtrl.appendChild(this.viewDelegate.tableView);
        }

        //加载美股的RIC列表
        this.loadNasdaqCodes();

        //更新标题栏
        this.updateHeader();

        //提交Fragment
        if (this.viewDelegate.compositeCtrl != null)
        {
            // Committed only after all three sections are appended.
            this.viewDelegate.compositeCtrl.commitFragments();
        }
    }

    @Override
    public final void onItemAction(int position, OrderField orderField)
    {
        // One field ordinal opens the order ticket for the tapped row; every other field is taken
        // as the new sort key.
        switch (orderField.ordinal())
        {
            case 220:
                //取得证券信息
                String selectedCode = this.getItem(position);
                Quote2 data = this.settingsModel.getStockList(selectedCode, false);
                // NaN marks a price that is missing because no Quote2 is cached for the code.
                double currentPrice = (data != null ? data.nominal : Double.NaN);

                // The ticket is opened only for a non-empty row code; an empty one falls through
                // to break with no action.
                if (!TextUtils.isEmpty(selectedCode))
                {
                    //显示交易界面
                    OrderDetail payload = new OrderDetail();
                    payload.symbol = selectedCode;
                    payload.price = currentPrice;
                    payload.isOpen = true;
                    app.action.BaseRecord event = new app.action.BaseRecord();
                    event.extra = payload;

                    this.dispatchRequest(ModuleId.EquityTicket, event);
                }
            break;
            default:
                // sortType is kept even when the adapter is null, so onViewCreated applies it to
                // the next adapter.
                this.sortType = orderField;
                if (this.adapter != null)
                {
                    this.adapter.sortField = orderField;
                    this.adapter.notifyDataSetChanged();
                }
        }
    }

    @Override
    public final void onRowChanged(TCTableBaseView view, int callType, int rowIndex)
    {
        // Each row change sends that row's code to the level-one quote module; callType is not
        // consulted.
        String selectedCode = this.getItem(rowIndex);
        app.action.BaseRecord event = new app.action.BaseRecord();
        event.extra = selectedCode;

        this.dispatchRequest(ModuleId.QuoteL1, event);
    }

    @Override
    public final void onStockSelected(String stockCode)
    {
        //请求报价
        this.requestQuote(stockCode, false);

        //关闭对话框
        Dialog dialog = this.viewDelegate.popover;
        if (dialog != null && dialog.isShowing())
        {
            this.viewDelegate.popover.dismiss();
        }
    }

    @Override
    public final void closeDialog()
    {
        Dialog dialog = this.viewDelegate.popover;
        if (dialog != null && dialog.isShowing())
        {
            this.viewDelegate.popover.dismiss();
        }
    }

    @Override
    public final void onRefresh()
    {
    }

    @Override
    public final void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }

    @Override
    public final void onAttach(Context activity)
    {
        super.onAttach(activity);
        // activity is replaced only when the context is an Activity; otherwise it keeps its
        // earlier value.
        if (activity instanceof Activity)
        {
            this.activity = (Activity)activity;
        }
    }

    @Override
    public final void onQuoteUpdated(BaseRecord data, Quote2 quote)
    {
        //显示报价
        int eventCode = EnumInts.ordinal(data.quantity);
        switch (eventCode)
        {
            case 6:
                if (data.time == null) return;
                break;
            case 1:
                // Only the reply for the pending searchText is acted on; replies for other symbols
                // only record their time.
                if (AppHelper.isSameSymbol(data.symbol, this.searchText))
                {
                    //获取报价
                    Quote2 stockInfo = this.settingsModel.getStockList(data.symbol, false);
                    // A failed reply binds null, which only releases the old quote and clears the
                    // table.
                    Quote2 currentQuote = (data.success ? stockInfo : null);

                    //显示数据
                    this.bindRic(currentQuote);

                    //设置代码和更新标题
                    this.subtitle = data.symbol;
                    this.searchText = null;
                    this.updateHeader();

                    this.setLoading(false);
                }

                // Both handled kinds record the time only when the reply carries one.
                if (data.time == null) return;
                break;
            default:
                return;
        }

        //设置最新时间
        this.connectionModel.setLastQueryTime(data.time);
    }

    @Override
    public final void onCancel()
    {
    }

    @Override
    public final void onComplete()
    {
    }

    @Override
    public final void onDataChanged(ObserverRegistry sender, OrderField field)
    {
        super.onDataChanged(sender, field);

        // Quote changes arrive with inRic true, so updateRicData also sends a separate request for
        // the entries returned by excludeExisting.
        if (sender instanceof Quote2)
        {
            //更新报价
            this.updateRicData(field, (Quote2)sender, true);
        }
        else if (sender instanceof MarketState)
        {
        }
    }

    @Override
    public final void onPositionChanged(int pos, int type)
    {
    }

    @Override
    public final void setRefreshing(Boolean success)
    {
    }

    @Override
    public final void setLoading(Boolean loading)
    {
        if (loading)
        {
            this.onAfterLayout();
        }
    }

    /**
     * 请求报价
     *
     * @param code       代码
     * @param compulsory 是否强制请求
     */
    public final void requestQuote(String code, boolean compulsory)
    {
        // Empty codes and a disconnected trade session are ignored, so callers may pass null.
        if (TextUtils.isEmpty(code) || !this.isTradeConnected())
        {
            return;
        }

        //检查代码
        MarketCode marketCode = MarketCode.None;
        // resID defaults to 3 and is re-chosen from pack eligibility only when appContext exists;
        // the market code is always None here.
        int resID = 3;
        if (this.appContext != null)
        {
            resID = FeatureConfig.isPackEligible() ? 2 : 3;
        }

        //格式化代码
        String normalizedCode = AppHelper.normalizeCode(code, marketCode, resID);
        //判断是否重复请求
        boolean isSame = AppHelper.isSameSymbol(this.subtitle, normalizedCode);
        // Unforced requests stop here when the normalized code equals subtitle, e.g. picking "ABC"
        // again while "ABC" is shown sends nothing.
        if (!compulsory && isSame)
        {
            return;
        }

        //设置当前请求代码
        this.searchText = normalizedCode;
        //刷新视图
        this.setLoading(true);

        // The request uses the normalized searchText, which is also what onQuoteUpdated compares
        // the reply symbol against.
        this.requestItemWithType(this.searchText, 2);
    }

    //加载美股市场代码
    public final void loadNasdaqCodes()
    {
        FeatureConfig configManager = FeatureConfig.getInstance();
        ArrayList categoryCodes = configManager.getCodesForCategory(MarketCode.Nasdaq);
        //取出全局参数列表
        synchronized(this.nasdaqIds)
        {
            // Cleared and refilled under a lock on the list, so other code that locks on nasdaqIds
            // never sees it half built; each entry is cast to Short, the type the offset check in
            // onTradeDisconnected compares against.
            this.nasdaqIds.clear();
            for(Iterator iter = categoryCodes.iterator(); iter.hasNext();)
            {
                this.nasdaqIds.add((Short)iter.next());
            }
        }

        //更新代码列表
        this.viewDelegate.doubleList.setCodes(this.nasdaqIds);
    }

    /**
     * 更新指数报价
     */
    public final void updateIndexPrices()
    {
        //判断是否降级
        boolean disabled = (this.appContext != null && !FeatureConfig.isExtendedMarket());
        //获取代码
        String codeOne = (disabled ? null : "/.IXIC");
        // The first code is used as written, while the other two are normalized with market None;
        // all three are null when the extended market is off and appContext exists.
        String codeTwo = (disabled ? null : AppHelper.normalizeCode("DIA.N", MarketCode.None, 2));
        String codeThree = (disabled ? null : AppHelper.normalizeCode("SPY.N", MarketCode.None, 2));

        //加载指数
        if (this.viewDelegate.priceBox1 != null)
        {
            // With no settingsModel the box gets null and shows no quote.
            Quote2 data = (this.settingsModel != null ? this.settingsModel.getStockList(codeOne, true) : null);
            this.viewDelegate.priceBox1.setDataContext(data);
        }

        if (this.viewDelegate.priceBox2 != null)
        {
            Quote2 data = (this.settingsModel != null ? this.settingsModel.getStockList(codeTwo, true) : null);
            this.viewDelegate.priceBox2.setDataContext(data);
        }

        if (this.viewDelegate.priceBox3 != null)
        {
            Quote2 data = (this.settingsModel != null ? this.settingsModel.getStockList(codeThree, true) : null);
            this.viewDelegate.priceBox3.setDataContext(data);
        }

        //加载价格
        synchronized(this.indexSymbols)
        {
            // The list always ends with exactly three entries in box order, possibly null, and
            // onAfterLayout sends them as one batch.
            if (this.indexSymbols.size() > 0) this.indexSymbols.clear();
            this.indexSymbols.add(codeOne);
            this.indexSymbols.add(codeTwo);
            this.indexSymbols.add(codeThree);
        }
    }

    /**
     * 设置RIC数据源
     *
     * @param ric 新的报价数据,可为null
     */
    public final void bindRic(Quote2 ric)
    {
        //取消当前RIC
        if (this.priceRic != null)
        {
            // The old quote is unregistered before the field is replaced, so it stops calling back
            // into onDataChanged.
            this.priceRic.unregister(this);
            this.priceRic = null;

            // Releasing a quote also sends the shown code once and clears subtitle, so it is set
            // again only by the next matching reply.
            if (!TextUtils.isEmpty(this.subtitle))
            {
                this.sendSingle(this.subtitle, 2);

                this.subtitle = null;
            }
        }

        //更新操作缓存
        if (ric != null)
        {
            this.priceRic = ric;
            //更新订阅集合
            synchronized(this.quoteFilter)
            {
                // The filter is reset to the single RicList field on each bind, so this fragment
                // only observes changes to the ric list.
                this.quoteFilter.clear();
                this.quoteFilter.add(OrderField.RicList);
            }
            //订阅数据更改
            this.priceRic.addObservers(this, this.quoteFilter);
        }

        //刷新报价items
        this.updateRicData(OrderField.RicList, this.priceRic, false);
    }

    /**
     * 更新报价,判断是否属于请求的RIC列表
     */
    public final void updateRicData(OrderField fieldCode, Quote2 ric, boolean inRic)
    {
        // None is rejected before the switch.
        if (fieldCode == OrderField.None)
        {
            return;
        }

        //根据属性值决定是否需要更新页面
        switch (fieldCode.ordinal())
        {
            // Only one field ordinal refreshes the page; every other field does nothing.
            case 119:
                // A null quote yields an empty list, so unbinding empties the table.
                ArrayList ricList = (ric != null ? ric.ricList : new ArrayList());
                //取得不匹配ric的报价
                ArrayList otherRic = this.excludeExisting(ricList);
                ArrayList trimmedRic = this.excludeMatches(ricList);

                // When connected, a bind (inRic false) sends the current items, while an observer
                // update sends the list returned by excludeMatches; only updates also request the
                // entries from excludeExisting separately.
                if (this.isTradeConnected())
                {
                    //更新种类
                    this.sendBatch(!inRic ? this.getItems() : trimmedRic, 5);
                    this.addItems(ricList, true);

                    if (inRic)
                    {
                        //这些数据需要单独请求
                        this.sendBatchRequest(otherRic, 5);
                    }
                }

                //更新表格数据
                if (this.adapter != null)
                {
                    // The adapter change is posted to the UI thread, where list adapters must be
                    // changed.
                    AppHelper.runOnUiThread(new ViewUpdateTask(this.adapter, ricList, 3), this.adapter.activity);
                }
            break;
        }
    }

    /**
     * 更新标题
     */
    public final void updateHeader()
    {
        // "--" stays in both labels when subtitle maps to no known product.
        String title = "--", subTitle = "--";

        //获取列表
        String code = AppHelper.normalizeCode(this.subtitle, MarketCode.None, 1);
        // subtitle is normalized with market None and mode 1 before the lookup.
        Reminder info = this.connectionModel.findProductByCode(code, false);
        if (info != null)
        {
            short typeCode = info.offset;

            //判断是否为延时类型
            boolean isVip = (typeCode == (short)SecurityType.NB_DELAY.code || typeCode == (short)SecurityType.SSEA_DELAY.code || typeCode == (short)SecurityType.SZNB_DELAY.code || typeCode == (short)SecurityType.SZSEA_DELAY.code);

            // The image flag is set only when the app is ready and the type code is none of the
            // four delay types checked above.
            boolean showVipImg = (this.isAppReady() && !isVip);

            title = ValueFormatter.getSecurityTypeLabel(null, typeCode);
            subTitle = info.describe(appModel.language, showVipImg);
        }

        // Both labels are set through postTextLater rather than directly.
        postTextLater(this.viewDelegate.catTypeLabel, title);
        postTextLater(this.viewDelegate.rankTypeLabel, subTitle);
    }
}
