/*
 * Shows a mini chart for one quote inside a workspace page, with a title bar for name, symbol and
 * exchange, toolbar buttons and an indicator settings panel. Incoming data from onDataLoaded or
 * onPopoverData is held in pendingData and pendingChart. A ChartUpdateTask posted to the UI thread
 * then moves it into the chart through applyPendingChart, but only when apply was true and the
 * fragment is resumed. setChartData changes which Quote2 the fragment observes, rebuilds the
 * watched field list, recomputes the offered periods and rewrites the title labels;
 * updateQuoteField writes those labels both on a full refresh and on each onDataChanged from the
 * current quote. onResume adds the chart view to the root layout and onPause removes it and drops
 * the quote, so data is reapplied after every resume. Indicator periods live in the ChartSettings
 * instance, reach the chart through refreshIndicator and are followed by a write of
 * ChartSettingConfig.xml in saveIndicatorParams.
 */
package app.chart.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import app.animation.XmlExporter;
import app.base.ActionClickListener;
import app.base.ObserverRegistry;
import app.cache.ClickRouter;
import app.cache.DeferredTask;
import app.chart.ChartUpdater;
import app.chartsettings.ChartSettingConfig;
import app.config2.ChartSettings;
import app.lang.Language;
import app.localization.LocalizedStrings;
import app.message2.Symbol;
import app.model2.ChartPeriod;
import app.model2.IndicatorType;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.ThemeColor;
import app.quote3.Quote2;
import app.quote4.QuotePageFragment;
import app.res.ClickDispatcher;
import app.res.ClickDispatcher2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.resources.NotifyAdapterTask;
import app.resources.RefreshTask;
import app.resources.SettingsClickListener;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.trade.FeatureConfig;
import app.ui3.ViewClickDispatcher;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util2.DataUtils;

import java.util.ArrayList;
import java.util.Iterator;

import model.SortedGroup;

public class ChartFragment extends WorkspaceFragment implements ChartUpdater {
   /**
    * Receives the period chosen in setListener; may be null, in which case the request is skipped.
    */
   public QuotePageFragment host;
   /**
    * View references found in onCreateView; chartView is not inflated there but handed in through
    * onDataLoaded.
    */
   public final ChartViewHolder viewHolder;
   /**
    * Fields registered with chartData; both rebuilding and iterating lock on this list itself.
    */
   public final ArrayList quoteFields;
   /**
    * When nonzero, the next setListener resets it to 0 and posts one DeferredTask.
    */
   public int refreshState;
   /**
    * Quote currently observed; only setChartData replaces it, so unregistering and registering
    * always stay paired.
    */
   public Quote2 chartData;
   /**
    * Latest quote from onDataLoaded; kept across onPause so onResume can reapply it.
    */
   public Quote2 pendingData;
   /**
    * Latest series from onDataLoaded; cleared by a new quote, unknown data and onPause.
    */
   public SortedGroup pendingChart;
   /**
    * Built once per view in onViewCreated and unlinked in onDestroyView.
    */
   public ChartSettingView settingsPanel;
   /**
    * Instance from ChartSettings.getInstance() holding indicator choices and the SMA periods.
    */
   public final ChartSettings chartSettings;
   /**
    * Indicators offered in the panel's upper column; the constructor fills it with SMA only.
    */
   public final ArrayList mainIndicators;
   /**
    * Indicators offered in the panel's lower column; the constructor fills it with Volume only.
    */
   public final ArrayList subIndicators;
   public static final int defaultMode;

   /**
    * Sorts incoming data by type: a Quote2 becomes the pending quote, a SortedGroup the pending
    * series, a chart view is adopted into the holder, and anything else, null included, clears
    * both pending values. Every path posts a ChartUpdateTask with action 0, which calls
    * applyPendingChart only if apply is true and the fragment is resumed.
    */
   @Override
   public final void onDataLoaded(Object data, boolean apply) {
      if(data instanceof Quote2) {
         this.pendingData = (Quote2)data;
         // A new quote drops any series loaded for the previous one so it is not drawn against the
         // wrong instrument.
         this.pendingChart = null;
      } else if(data instanceof SortedGroup) {
         this.pendingChart = (SortedGroup)data;
      } else if(data instanceof UCChartMiniView) {
         UCChartMiniView chartView = (UCChartMiniView)data;
         // Adopting a view does not attach it; onResume adds it to the layout when it has no
         // parent.
         this.viewHolder.chartView = chartView;
      } else {
         this.pendingData = null;
         this.pendingChart = null;
      }

      AppHelper.runOnUiThread(new ChartUpdateTask(this, apply, 0));
   }

   /**
    * Rewrites text that depends on the language: the title, the settings panel heading, and the
    * picker through close, which runs the selector's refresh.
    */
   @Override
   public final void onLanguageChanged(Language language) {
      this.updateTitle();
      UCChartMiniView chartView = (UCChartMiniView)this.viewHolder.chartView;
      if (chartView != null) {
         chartView.getClass();
      }

      ChartSettingView panel = this.settingsPanel;
      if(panel != null) {
         TextView titleLabel = panel.views.titleLabel;
         if(titleLabel != null) {
            titleLabel.setText(StringRes.LBL_CHART_SETTING);
         }

         IndicatorPicker selector = panel.selector;
         if(selector != null) {
            selector.close();
         }
      }

   }

   /**
    * Reapplies theme resources to the chart series and to every settings-panel view; each view is
    * checked for null so a missing one is skipped and the rest are still styled.
    */
   @Override
   public final void onLayoutModeChanged(ThemeColor theme) {
      super.onLayoutModeChanged(theme);
      UCChartMiniView chartView = (UCChartMiniView)this.viewHolder.chartView;
      if (chartView != null) {
         chartView.updateSeriesColors(theme);
      }

      ChartSettingView panel = this.settingsPanel;
      if(panel != null) {
         ChartSettingViews views = panel.views;
         if(views.titleBar != null) {
            views.titleBar.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE));
         }

         if(views.titleImage != null) {
            views.titleImage.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE_TOP));
         }

         if(views.titleLabel != null) {
            views.titleLabel.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL));
         }

         if(views.sepH1 != null) {
            views.sepH1.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));
         }

         if(views.sepH2 != null) {
            views.sepH2.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));
         }

         if(views.sepV1 != null) {
            views.sepV1.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));
         }

         if(views.sepV2 != null) {
            views.sepV2.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));
         }

         if(views.backButton != null) {
            views.backButton.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BTN_BACK));
         }

         // Both selector labels use one color lookup.
         int textColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
         if(views.upperSelLabel != null) {
            views.upperSelLabel.setTextColor(textColor);
         }

         if(views.lowerSelLabel != null) {
            views.lowerSelLabel.setTextColor(textColor);
         }

         IndicatorPicker selector = panel.selector;
         if(selector != null) {
            selector.applyPanelStyle(theme);
         }
      }

   }

   /**
    * Inflates the chart layout and keeps its root in toolbarViews.leftButton. onResume and onPause
    * add and remove the chart view on that root, and ChartUpdateTask uses it as the settings panel
    * container when bodyLayout is null.
    */
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group) {
      View view = inflater.inflate(LayoutRes.tc_chart_view_ctrl, group, false);
      this.toolbarViews.leftButton = (ViewGroup) view;
      ImageView titleImageView = (ImageView) view.findViewById(IdRes.imgTitleTop);
      ChartViewHolder holder = this.viewHolder;
      holder.titleImage = titleImageView;
      holder.titleBar = (RelativeLayout) view.findViewById(IdRes.viewTitle);
      holder.nameLabel = (TextView) view.findViewById(IdRes.lbl_Name);
      holder.symbolLabel = (TextView) view.findViewById(IdRes.lbl_Symbol);
      holder.exchangeLabel = (TextView) view.findViewById(IdRes.lbl_Exchg);
      holder.backButton = (CustImageButton) view.findViewById(IdRes.btn_Back);
      holder.zoomButton = (CustImageButton) view.findViewById(IdRes.btn_ChartZoom);
      holder.shareButton = (CustImageButton) view.findViewById(IdRes.btn_Share);
      holder.cursorButton = (Button) view.findViewById(IdRes.btn_Cursor);
      holder.autoButton = (Button) view.findViewById(IdRes.btn_Auto);
      holder.settingButton = (CustImageButton) view.findViewById(IdRes.btn_ChartSetting);
      return view;
   }

   /**
    * Copies params into ChartSettings by position, only for the indicator whose ordinal is 1
    * (labelled SMA by IndicatorPicker.indicatorLabel): positions 0 to 3 go to
    * sma2Period..sma5Period, position 4 to maxBars, and later positions are ignored. E.g. (5, 10,
    * 20, 60, 100) sets the periods to 5, 10, 20 and 60 and maxBars to 100; a NaN casts to 0. With
    * paramCount 0 nothing is copied, but the file write and the chart refresh below still happen.
    */
   public final void saveIndicatorParams(IndicatorType indicator, int paramCount, double... params) {
      ChartSettings chartSettings = this.chartSettings;
      if (paramCount > 0) {
         int index = 0;

         for (int i = 0; i < params.length; ++i) {
            double value;
            if (!Double.isNaN(params[i])) {
               value = params[i];
            } else {
               value = Double.NaN;
            }

            if (indicator.ordinal() == 1) {
               switch (index) {
                  case 0:
                     chartSettings.sma2Period = (int) value;
                     break;
                  case 1:
                     chartSettings.sma3Period = (int) value;
                     break;
                  case 2:
                     chartSettings.sma4Period = (int) value;
                     break;
                  case 3:
                     chartSettings.sma5Period = (int) value;
                     break;
                  case 4:
                     chartSettings.maxBars = (int) value;
                     break;
               }
            }

            ++index;
         }
      }

      // The file goes under alternateUserId only for loginType 3 when TextUtils.isEmpty rejects that id;
      // otherwise it goes under userId.
      int loginType = chartSettings.settings.loginMode;
      MarketState marketState = chartSettings.database;
      String path = AppHelper.getBasePath(loginType == 3 && !TextUtils.isEmpty(marketState.loginId) ? marketState.loginId : marketState.userId) + "ChartSettingConfig.xml";
      // The config file is written only when the exporter reports exportable and its text is
      // non-empty, so an empty export never replaces the saved file.
      XmlExporter config = new ChartSettingConfig();
      String content = config.toJson();
      if(config.exportable && !TextUtils.isEmpty(content)) {
         DataUtils.writeStringToFile(path, content);
      }

      // Pushes the possibly changed periods to the chart view.
      this.refreshIndicator(indicator);
   }

   /**
    * Ignores ChartPeriod.None. Otherwise it refreshes the chart's modifiers and forwards the
    * period to host. refreshState is reset before the DeferredTask is posted, so back-to-back
    * calls post it at most once.
    */
   @Override
   public final void setListener(ChartPeriod period) {
      if(period.equals(ChartPeriod.None)) {
         return;
      }

      ChartViewHolder holder = this.viewHolder;
      TextView autoButton = holder.autoButton;
      UCChartMiniView chartView = (UCChartMiniView)holder.chartView;
      if (chartView != null) {
         chartView.updateChartModifiers();
      }

      if(this.refreshState != 0) {
         this.refreshState = 0;
         AppHelper.runOnUiThread(new DeferredTask(10, this));
      }

      QuotePageFragment host = this.host;
      if(host != null) {
         host.requestChartPeriod(period);
      }

   }

   /**
    * Breaks the panel's link back to this fragment so it stops calling in after the view is gone;
    * the next onViewCreated builds a new panel because settingsPanel is null.
    */
   @Override
   public final void onDestroyView() {
      ChartSettingView panel = this.settingsPanel;
      if(panel != null) {
         panel.host = null;
         this.settingsPanel = null;
      }

      super.onDestroyView();
   }

   /**
    * The pending quote replaces chartData only when it is a different reference; a null pending
    * quote with a live chartData unregisters it through setChartData(null). The pending series is
    * loaded into the chart view but not cleared, so a later call loads it again.
    */
   public final void applyPendingChart() {
      Quote2 pending = this.pendingData;
      if (pending != this.chartData) {
         this.setChartData(pending);
      }

      SortedGroup chart = this.pendingChart;
      if(chart != null) {
         UCChartMiniView chartView = (UCChartMiniView)this.viewHolder.chartView;
         if(chartView != null) {
            chartView.loadChartDelayed(chart.period, chart.items);
         }
      }

   }

   /**
    * Builds the periods the chart offers. Tick comes first only when a quote is set, its market
    * has the category enabled, and it is not an SSE or SZSE quote on an HK Pro account. Day, Week
    * and Month are always added, so the list is never empty. E.g. an enabled market gives [Tick,
    * Day, Week, Month].
    */
   public final void refreshIntervals() {
      ArrayList periods = new ArrayList();
      Quote2 quote = this.chartData;
      if (quote != null) {
         MarketCode market = AppHelper.getMarket(quote.ric);
         this.appContext.loginHelper.getClass();
         int chinaMarket = FeatureConfig.isHkProAccount() && (market == MarketCode.SSE || market == MarketCode.SZSE) ? 1 : 0;
         this.appContext.loginHelper.getClass();
         if(FeatureConfig.isCategoryEnabled(market) && chinaMarket == 0) {
            periods.add(ChartPeriod.Tick);
         }
      }

      periods.add(ChartPeriod.Day);
      periods.add(ChartPeriod.Week);
      periods.add(ChartPeriod.Month);
      ChartPeriod period;
      if(periods.size() > 0) {
         // lastOrNull picks the current period from the built list.
         period = (ChartPeriod)android.support.v4.media.ValueUtils.lastOrNull(periods);
      } else {
         period = ChartPeriod.None;
      }

      UCChartMiniView chartView = (UCChartMiniView)this.viewHolder.chartView;
      if (chartView != null) {
         chartView.setChartTypes(period, periods);
      }

      // Periods are forwarded to setListener, and so to host, only while a quote is loaded.
      if(this.chartData != null) {
         this.setListener(period);
      }

   }

   /**
    * Detaches the chart view and drops the quote and pending series; pendingData survives, so
    * onResume can reapply it once the view is back.
    */
   @Override
   public final void onPause() {
      UCChartMiniView chartView = (UCChartMiniView)this.viewHolder.chartView;
      if (chartView != null) {
         ViewGroup root = (ViewGroup)this.toolbarViews.leftButton;
         if (root != null) {
            root.removeView(chartView);
         }
      }

      this.setChartData(null);
      this.pendingChart = null;
      super.onPause();
   }

   /**
    * Unregisters from the old quote before registering the new one, so the fragment never observes
    * two quotes. The field list is rebuilt before addObservers so the new quote is watched for
    * exactly those six fields. With null, nothing is observed, but periods and labels are still
    * refreshed.
    */
   public final void setChartData(Quote2 quote) {
      ObserverRegistry current = this.chartData;
      if(current != null) {
         current.unregister(this);
         this.chartData = null;
      }

      if(quote != null) {
         this.chartData = quote;
         this.resetQuoteFields();
         this.chartData.addObservers(this, this.quoteFields);
      }

      this.refreshIntervals();

      ChartViewHolder holder = this.viewHolder;
      UCChartMiniView chartView = (UCChartMiniView)holder.chartView;
      // A chart view with no parent, as between onPause and onResume, is not given the data
      // context.
      if (chartView != null && chartView.getParent() != null) {
         ((UCChartMiniView)holder.chartView).setDataContext(this.chartData);
      }

      this.refreshQuoteFields();
   }

   /**
    * Attaches the chart view below the title bar when it has no parent, makes this fragment its
    * listener and reapplies both saved indicators. The setting button is brought to front so the
    * newly added chart does not cover it. Labels are then refreshed, pending data applied and a
    * DeferredTask posted.
    */
   @Override
   public final void onResume() {
      super.onResume();
      ChartViewHolder holder = this.viewHolder;
      UCChartMiniView chartView = (UCChartMiniView)holder.chartView;
      if(chartView != null && chartView.getParent() == null && (RelativeLayout) holder.titleBar != null) {
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
         // BELOW needs the title bar's id; the view is only attached when the title bar exists.
         params.addRule(RelativeLayout.BELOW, ((RelativeLayout)holder.titleBar).getId());
         ((UCChartMiniView)holder.chartView).setLayoutParams(params);
         UCChartMiniView miniView = (UCChartMiniView)holder.chartView;
         miniView.listener = this;
         ViewGroup root = (ViewGroup)this.toolbarViews.leftButton;
         if(root != null) {
            root.addView(miniView);
            ChartSettings chartSettings = this.chartSettings;
            this.refreshIndicator(chartSettings.mainIndicator);
            this.refreshIndicator(chartSettings.subIndicator);
         }

         ((CustImageButton)holder.settingButton).bringToFront();
      }

      this.refreshQuoteFields();
      this.applyPendingChart();
      AppHelper.runOnUiThread(new DeferredTask(10, this));
   }

   /**
    * Writes the title labels for one field. The case for ordinal 181 sets the symbol label and the
    * exchange label from the RIC's market; the case for ordinal 185 sets the name label. Other
    * fields, OrderField.None and a null quote change nothing.
    */
   public final void updateQuoteField(OrderField field, Quote2 quote) {
      if(field.equals(OrderField.None) || quote == null) {
         return;
      }

      ChartViewHolder holder = this.viewHolder;
      String ric = quote.ric;
      switch(field.ordinal()) {
         case 181:
            String symbolText = ValueFormatter.formatExtraField(QuoteField.FormatSymbol, ric);
            this.postTextLater(holder.symbolLabel, symbolText);
            MarketCode market = AppHelper.getMarket(ric);
            this.postTextWithFormat(holder.exchangeLabel, ValueFormatter.getMarketName(market, false), CellStyle.Exchange, market);
            break;
         case 185:
            AppSettings appSettings = this.appModel;
            String name = quote.getLongName(appSettings.language);
            // When the quote has no long name in the app language, the index info's localized
            // names are tried; if no index info is found the name stays as it was, and missing
            // names give an empty string.
            if(TextUtils.isEmpty(name)) {
               Symbol symbol = this.connectionModel.findIndexInfo(ric);
               if(symbol != null) {
                  LocalizedStrings longNames = symbol.longNames;
                  name = longNames != null ? longNames.getText(appSettings.language) : "";
               }
            }
            this.postTextLater(holder.nameLabel, name);
            break;
      }

   }

   /**
    * Rewrites every watched label from chartData, or from a new empty Quote2 when none is set so
    * the loop still has a quote. It locks on quoteFields because resetQuoteFields may rebuild the
    * list meanwhile, then posts RefreshTask 11.
    */
   public final void refreshQuoteFields() {
      this.animationsEnabled = false;
      Quote2 quote = this.chartData;
      if(quote == null) {
         quote = new Quote2(null);
      }

      synchronized(this.quoteFields) {
         Iterator iterator = this.quoteFields.iterator();

         while(iterator.hasNext()) {
            OrderField field = (OrderField)iterator.next();
            this.updateQuoteField(field, quote);
         }
      }

      AppHelper.runOnUiThread(new RefreshTask(11, this));
   }

   /**
    * Wires each toolbar button to a click listener tagged with its action code. When a chart view
    * is already present, it seeds the view with the saved SMA periods, recomputes the periods and
    * posts a NotifyAdapterTask. The settings panel is built only when none exists, once per view
    * lifetime.
    */
   @Override
   public final void onViewCreated(View view, Bundle savedState) {
      super.onViewCreated(view, savedState);
      ChartViewHolder holder = this.viewHolder;
      View backButton = holder.backButton;
      if(backButton != null) {
         backButton.setOnClickListener(new SettingsClickListener(3, this));
      }

      View autoButton = holder.autoButton;
      if(autoButton != null) {
         autoButton.setOnClickListener(new ActionClickListener(8, this));
      }

      View cursorButton = holder.cursorButton;
      if(cursorButton != null) {
         cursorButton.setOnClickListener(new ClickDispatcher(7, this));
      }

      View zoomButton = holder.zoomButton;
      if(zoomButton != null) {
         zoomButton.setOnClickListener(new ViewClickDispatcher(4, this));
      }

      View shareButton = holder.shareButton;
      if(shareButton != null) {
         shareButton.setOnClickListener(new ClickDispatcher2(4, this));
      }

      View settingButton = holder.settingButton;
      if(settingButton != null) {
         settingButton.setOnClickListener(new ClickRouter(2, this));
      }

      UCChartMiniView chartView = (UCChartMiniView)holder.chartView;
      if (chartView != null) {
         ChartSettings settings = this.chartSettings;
         chartView.setIndicatorWidths(true, settings.sma2Period, settings.sma3Period, settings.sma4Period, settings.sma5Period, settings.maxBars);
         this.refreshIntervals();
         UCChartMiniView miniView = (UCChartMiniView)holder.chartView;
         miniView.initialized = false;
         AppHelper.runOnUiThread(new NotifyAdapterTask(9, miniView));
         ((UCChartMiniView)holder.chartView).listener = this;
      }

      if(this.settingsPanel == null) {
         this.settingsPanel = new ChartSettingView(this.activity);
         this.settingsPanel.host = this;
         // The panel offers the chart's indicators and starts on the saved ones and their saved periods.
         ChartSettings saved = this.chartSettings;
         this.settingsPanel.upperIndicators.addAll(this.mainIndicators);
         this.settingsPanel.lowerIndicators.addAll(this.subIndicators);
         this.settingsPanel.selector.setLeftIndicators(this.mainIndicators, saved.mainIndicator);
         this.settingsPanel.selector.setRightIndicators(this.subIndicators, saved.subIndicator);
         this.settingsPanel.setIndicators(saved.mainIndicator, saved.subIndicator);
         this.settingsPanel.setParamValues(IndicatorType.SMA, 5, saved.sma2Period, saved.sma3Period, saved.sma4Period, saved.sma5Period, saved.maxBars);
      }

   }

   /**
    * Only changes from the current chartData reach the labels; notifications from a quote that has
    * since been replaced are ignored.
    */
   @Override
   public final void onDataChanged(ObserverRegistry registry, OrderField field) {
      super.onDataChanged(registry, field);
      if (registry instanceof Quote2) {
         Quote2 quote = (Quote2) registry;
         if (quote == this.chartData) {
            updateQuoteField(field, quote);
         }
      }

   }

   /**
    * Keeps the Activity for building the settings panel in onViewCreated; a context that is not an
    * Activity leaves the field unchanged.
    */
   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      if(context instanceof Activity) {
         this.activity = (Activity)context;
      }
   }

   @Override
   public final void onCreate(Bundle savedState) {
      super.onCreate(savedState);
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
   }

   @Override
   public final void onDetach() {
      super.onDetach();
   }

   /**
    * Stores popover data without applying it, since apply is false; it reaches the chart through
    * applyPendingChart at the next onResume.
    */
   @Override
   public final void onPopoverData(Object data) {
      this.onDataLoaded(data, false);
   }

   @Override
   public final void onStart() {
      super.onStart();
   }

   @Override
   public final void onStop() {
      super.onStop();
   }

   /**
    * Replaces the watched list with six fields under the list's lock, so setChartData always
    * registers the same set.
    */
   public final void resetQuoteFields() {
      synchronized(this.quoteFields) {
         if(this.quoteFields.size() > 0) {
            this.quoteFields.clear();
         }

         this.quoteFields.add(OrderField.Symbol);
         this.quoteFields.add(OrderField.LongName);
         this.quoteFields.add(OrderField.Open);
         this.quoteFields.add(OrderField.High);
         this.quoteFields.add(OrderField.Low);
         this.quoteFields.add(OrderField.Nominal);
      }
   }

   static {
      defaultMode = 0;
   }

   /**
    * The lists are created before resetQuoteFields runs because it locks on quoteFields. The
    * indicator lists start as [SMA] and [Volume], matching the panel's defaults.
    */
   public ChartFragment() {
      this.viewHolder = new ChartViewHolder(0);
      this.quoteFields = new ArrayList();
      this.refreshState = 0;
      this.chartData = null;
      this.pendingData = null;
      this.pendingChart = null;
      this.settingsPanel = null;
      this.chartSettings = ChartSettings.getInstance();
      this.mainIndicators = new ArrayList();
      this.subIndicators = new ArrayList();
      this.mainType = PageId.Chart;
      this.resetQuoteFields();
      synchronized(this.mainIndicators) {
         if(this.mainIndicators.size() > 0) {
            this.mainIndicators.clear();
         }

         this.mainIndicators.add(IndicatorType.SMA);
      }

      synchronized(this.subIndicators) {
         if(this.subIndicators.size() > 0) {
            this.subIndicators.clear();
         }

         this.subIndicators.add(IndicatorType.Volume);
      }

   }

   /**
    * Maps an indicator to chart settings. Ordinal 1 (SMA) enables the lines with the saved
    * periods, and ordinal 3 (Volume) returns without touching the view. Any other ordinal disables
    * them with every period 0. onResume refreshes the main and then the sub indicator; with SMA
    * and Volume, the first enables the lines and the second leaves them as they are. Nothing
    * happens without a chart view.
    */
   public final void refreshIndicator(IndicatorType indicator) {
      ChartViewHolder holder = this.viewHolder;
      if ((UCChartMiniView) holder.chartView != null) {
         boolean enabled;
         int period2;
         int period3;
         int period4;
         int period5;
         int maxBars;
         switch (indicator.ordinal()) {
            case 1:
               enabled = true;
               ChartSettings settings = this.chartSettings;
               period2 = settings.sma2Period;
               period3 = settings.sma3Period;
               period4 = settings.sma4Period;
               period5 = settings.sma5Period;
               maxBars = settings.maxBars;
               break;
            case 3:
               return;
            default:
               enabled = false;
               period2 = 0;
               period3 = 0;
               period4 = 0;
               period5 = 0;
               maxBars = 0;
               break;
         }

         ((UCChartMiniView) holder.chartView).setIndicatorWidths(enabled, period2, period3, period4, period5, maxBars);
      }
   }

  @Override
  public final void refresh() {
  }
}
