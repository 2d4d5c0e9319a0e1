/*
 * Shows one news story: headline, date, source title, story body and a logo image. The story id
 * arrives through onDataLoaded or onPopoverData. On resume the id is looked up in settingsModel
 * and this fragment registers on the item with its fields list, so each changed field reaches
 * updateField. After layout, a story request is sent for the item's key and date. A quote update
 * of the matching kind then redraws the views and ends loading. View references live in a
 * NewsViews holder filled by onCreateView, and onViewCreated moves the headline and content bars
 * into a composite control.
 */
package app.news2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

import app.action.BaseRecord;
import app.base.ObserverRegistry;
import app.lang.Language;
import app.localization.LocalizedStrings;
import app.model2.ImageIds;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.quote3.NewsItem;
import app.res.ClickDispatcher;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.resources.UiTaskRunner;
import app.ui3.ViewClickDispatcher;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util2.DataUtils;
import app.widget.LoadStateListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class NewsContentFragment extends WorkspaceFragment implements LoadStateListener {
   public static final int DEFAULT_FLAG = 0;
   /**
    * View references bound in onCreateView; each is null before that, which is why the handlers
    * check them.
    */
   public final NewsViews views = new NewsViews();
   /**
    * OrderField values this fragment observes and renders. It is rebuilt and iterated from
    * different methods, so every access synchronizes on the list itself.
    */
   public final ArrayList fields = new ArrayList();
   /**
    * Id of the story to show; it is set by onDataLoaded and read only in onResume while no item is
    * bound.
    */
   public String newsId = null;
   /**
    * Item this fragment is registered on as observer, or null when nothing is bound.
    */
   public NewsItem news = null;

   public NewsContentFragment() {
      this.resetFieldList();
   }

   public final void refreshViews() {
      // With no bound item, a blank NewsItem(null) is rendered in its place, so the fields are
      // written from that item rather than skipped.
      NewsItem item = this.news;
      if(item == null) {
         item = new NewsItem(null);
      }

      synchronized(this.fields) {
         for(OrderField field : (ArrayList<OrderField>)this.fields) {
            this.updateField(field, item);
         }
      }
   }

   /**
    * Rebuilds the observed fields as headline, date, source and story, in that order; refreshViews
    * writes them in this order.
    */
   public final void resetFieldList() {
      synchronized(this.fields) {
         if(this.fields.size() > 0) {
            this.fields.clear();
         }

         this.fields.add(OrderField.Headline);
         this.fields.add(OrderField.NewsDate);
         this.fields.add(OrderField.SourceCode);
         this.fields.add(OrderField.StoryContent);
      }
   }

   /**
    * Writes one field of item to its view through postTextLater. OrderField.None and a null item
    * are ignored.
    */
   public final void updateField(OrderField field, NewsItem item) {
      if(!field.equals(OrderField.None) && item != null) {
         String text;
         Language chinese = Language.SimplifiedChinese;
         // Cases go by ordinal: 427 is the headline, 429 the date, 438 the story body and 862 the
         // source title. Any other field does nothing.
         switch(field.ordinal()) {
         case 427:
            text = item.headline;
            // In Simplified Chinese the raw headline is passed through DataUtils.decodeText before
            // display.
            if(this.appModel.language.equals(chinese)) {
               text = DataUtils.decodeText(item.headline);
            }

            this.postTextLater(this.views.headlineText, text);
            // picks a random logo image
            int logo;
            // (int)(nextDouble() * 49) lies in 0..48, so the test holds and the index drawn from
            // the second Random is also in 0..48; for example, a draw of 0.5 gives index 24.
            if((int)((new Random()).nextDouble() * 49.0D) < 50) {
               logo = ImageIds.IMAGE_IDS[(int)((new Random()).nextDouble() * 49.0D)];
            } else {
               logo = 0;
            }

            // A logo id of 0 is skipped; otherwise ViewUpdater kind 0 sets views.logoImage to that
            // image on the UI thread.
            if(logo != 0) {
               AppHelper.runOnUiThread(new ViewUpdater(logo, 0, this));
            }
            break;
         case 429:
            // The date text uses the NewsHeadlineDateTime format.
            text = ValueFormatter.formatDate(QuoteField.NewsHeadlineDateTime, item.newsDate);
            this.postTextLater(this.views.dateTimeText, text);
            break;
         case 438:
            text = AppHelper.getStringRes(StringRes.MSG_NEWS_STORY_ERROR);
            // The error message is kept unless item.flag is set or TextUtils.isEmpty(storyContent) returns
            // false.
            if(item.flag || !TextUtils.isEmpty(item.storyContent)) {
               text = item.storyContent;
               if(this.appModel.language.equals(chinese)) {
                  text = DataUtils.decodeText(item.storyContent);
               }
            }

            this.postTextLater(this.views.contentText, text);
            break;
         case 862:
            // connectionModel maps the source code to localized strings; with no mapping, the
            // title is set to an empty string.
            LocalizedStrings source = this.connectionModel.findQuoteMap(item.sourceCode);
            text = "";
            if(source != null) {
               text = source.getText(this.appModel.language);
            }

            this.postTextLater(this.views.titleView, text);
         }
      }

   }

   @Override
   public final void onAfterLayout() {
      // Nothing is requested while isLoading is set.
      if(this.isLoading) {
         return;
      }

      if(this.news != null) {
         boolean requested = false;
         this.setLoading(true);
         NewsItem item = this.news;
         String key = item.key;
         Date date = item.newsDate;
         // A request needs a non-empty key and a date that fails CompatUtils.isNullOrEpoch;
         // without both, loading is switched back off below.
         if(!TextUtils.isEmpty(key) && !CompatUtils.isNullOrEpoch(date)) {
            BaseRecord record = new BaseRecord();
            // The story URL built from key and date doubles as the request's symbol.
            String symbol = record.symbol = appContext.urlBuilder.buildNewsStoryUrl(key, date);
            // Priority 9 travels on the record passed to sendRequestForSymbol.
            record.priority = 9;
            this.sendRequestForSymbol(symbol, record);
            requested = true;
         }

         if(!requested) {
            this.setLoading(false);
         }
      }

   }

   @Override
   public final void onDataChanged(ObserverRegistry registry, OrderField field) {
      super.onDataChanged(registry, field);
      if(registry instanceof NewsItem) {
         this.updateField(field, (NewsItem)registry);
      }

   }

   @Override
   public final void onDataLoaded(Object data, boolean flag) {
      // Only a String is taken as a story id; any other value leaves newsId unchanged.
      if(!(data instanceof String)) {
         return;
      }

      this.newsId = (String)data;
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
   }

   @Override
   public final void onDestroyView() {
      // Unregistering before dropping the reference stops the item from calling back into a
      // fragment whose views are going away; refreshViews then renders the blank item.
      ObserverRegistry current = this.news;
      if(current != null) {
         current.unregister(this);
         this.news = null;
      }

      this.refreshViews();
      // The composite control drops this fragment as its scroll-end listener and loses its
      // children, undoing what onViewCreated attached.
      CompositeCtrl compositeCtrl = this.views.compositeCtrl;
      if(compositeCtrl != null) {
         compositeCtrl.scrollEndListener = null;
         compositeCtrl.clearAll();
      }

      super.onDestroyView();
   }

   @Override
   public final void onQuoteUpdated(model.BaseRecord event, app.quote3.Quote2 quote) {
      // Only an event whose quantity ordinal is 8 counts as the story response. It redraws the
      // views and ends loading; other events are ignored.
      if(EnumInts.ordinal(event.quantity) == 8) {
         this.refreshViews();
         this.setLoading(false);
      }

   }

   @Override
   public final void onLanguageChanged(Language language) {
      // The title and all fields are redrawn, so the headline and story are decoded or shown raw
      // to match the new language.
      this.updateTitle();
      this.refreshViews();
   }

   @Override
   public final void onLayoutModeChanged(ThemeColor mode) {
      super.onLayoutModeChanged(mode);
      // toolbarViews.leftButton holds the inflated root set in onCreateView, so this background is
      // the whole view's.
      View root = (ViewGroup)this.toolbarViews.leftButton;
      if(root != null) {
         root.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
      }

      RelativeLayout titleBar = this.views.titleBar;
      if(titleBar != null) {
         titleBar.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE));
      }

      ImageView image = this.views.titleTopImage;
      if(image != null) {
         image.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE_TOP));
      }

      image = this.views.backButton;
      if(image != null) {
         image.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BTN_BACK));
      }

      TextView titleView = this.views.titleView;
      if(titleView != null) {
         titleView.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_TOP));
      }

      CompositeCtrl compositeCtrl = this.views.compositeCtrl;
      if(compositeCtrl != null) {
         compositeCtrl.updateBackground();
      }

   }

   @Override
   public final void onPopoverData(Object data) {
      this.onDataLoaded(data, false);
   }

   @Override
   public final void onSettingsChanged() {
      // Assumes onCreateView has bound compositeCtrl, since it is dereferenced without a check.
      this.views.compositeCtrl.applyHeights();
   }

   @Override
   public final void setLoading(Boolean refresh) {
      // The argument is not used; the call goes straight to onAfterLayout.
      this.onAfterLayout();
   }

   @Override
   public final void setRefreshing(Boolean refreshing) {
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group) {
      View view = inflater.inflate(LayoutRes.news_content_view_ctrl, group, false);
      // The root is kept in toolbarViews.leftButton. Later methods cast it back to ViewGroup to
      // remove children and to post tasks.
      this.toolbarViews.leftButton = (ViewGroup)view;
      TextView titleView = (TextView)view.findViewById(IdRes.lbl_Title);
      NewsViews newsViews = this.views;
      newsViews.titleView = titleView;
      newsViews.titleTopImage = (ImageView)view.findViewById(IdRes.imgTitleTop);
      newsViews.titleBar = (RelativeLayout)view.findViewById(IdRes.viewTitle);
      newsViews.backButton = (CustImageButton)view.findViewById(IdRes.btn_Back);
      newsViews.shareButton = (CustImageButton)view.findViewById(IdRes.btn_Share);
      newsViews.contentText = (TextView)view.findViewById(IdRes.txtContent);
      newsViews.headlineBar = (RelativeLayout)view.findViewById(IdRes.viewHeadline);
      newsViews.contentBar = (RelativeLayout)view.findViewById(IdRes.viewContent);
      newsViews.logoImage = (ImageView)view.findViewById(IdRes.imgLogo);
      newsViews.headlineText = (TextView)view.findViewById(IdRes.lbl_Headline);
      newsViews.dateTimeText = (TextView)view.findViewById(IdRes.lbl_DateTime);
      TextView sourceText = (TextView)view.findViewById(IdRes.lbl_Source);
      newsViews.compositeCtrl = (CompositeCtrl)view.findViewById(IdRes.compCtrl);
      newsViews.refreshLayout = (SwipeRefreshLayout)view.findViewById(IdRes.dragToRefresh);
      return view;
   }

   @Override
   public final void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      NewsViews newsViews = this.views;
      View backButton = newsViews.backButton;
      if(backButton != null) {
         // The back and share buttons get dispatchers with codes 9 and 6, each holding this
         // fragment.
         backButton.setOnClickListener(new ClickDispatcher(9, this));
      }

      View shareButton = newsViews.shareButton;
      if(shareButton != null) {
         shareButton.setOnClickListener(new ViewClickDispatcher(6, this));
      }

      // headline and content bars are moved from the layout into the composite control
      RelativeLayout contentBar = newsViews.contentBar;
      if(contentBar != null) {
         ((ViewGroup)this.toolbarViews.leftButton).removeView(contentBar);
      }

      RelativeLayout headlineBar = newsViews.headlineBar;
      if(headlineBar != null) {
         ((ViewGroup)this.toolbarViews.leftButton).removeView(headlineBar);
      }

      CompositeCtrl compositeCtrl = newsViews.compositeCtrl;
      if(compositeCtrl != null) {
         // The control gets the child fragment manager, has fillLast cleared, is bound to the
         // swipe-refresh layout, gets postScroll(true) and reports scroll end to this fragment.
         compositeCtrl.setFragmentManager(this.getChildFragmentManager());
         newsViews.compositeCtrl.fillLast = false;
         newsViews.compositeCtrl.bindSwipeRefresh(newsViews.refreshLayout, true);
         newsViews.compositeCtrl.postScroll(true);
         newsViews.compositeCtrl.scrollEndListener = this;
      }

      // The headline is appended before the content bar, so the two appear in that order inside
      // the control.
      headlineBar = newsViews.headlineBar;
      if(headlineBar != null) {
         newsViews.compositeCtrl.appendChild(headlineBar);
      }

      if(newsViews.contentText != null) {
         newsViews.compositeCtrl.appendChild(newsViews.contentBar);
      }

   }

   @Override
   public final void onStart() {
      super.onStart();
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Binding happens only while no item is set; resuming with news already bound keeps the
      // existing registration.
      if(this.news == null) {
         String id = this.newsId;
         // A null or unknown newsId yields no item, and refreshViews below then renders the blank
         // item.
         NewsItem item = this.settingsModel.getNews(id, false);
         ObserverRegistry current = this.news;
         if(current != null) {
            current.unregister(this);
            this.news = null;
         }

         if(item != null) {
            this.news = item;
            // The field list is rebuilt before registering, so the registration covers the four
            // fields updateField handles.
            this.resetFieldList();
            this.news.register(this, this.fields);
         }

         this.refreshViews();
      }

      ((ViewGroup)this.toolbarViews.leftButton).post(new UiTaskRunner(11, this));
   }

   @Override
   public final void onStop() {
      super.onStop();
   }

   @Override
   public final void onPause() {
      super.onPause();
   }

   @Override
   public final void onDetach() {
      super.onDetach();
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      // Only an Activity context is stored in activity; other contexts leave it as it was.
      if(context instanceof Activity) {
         this.activity = (Activity)context;
      }

   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
   }
}
