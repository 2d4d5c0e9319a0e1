/*
 * A two-column selector for the chart's upper and lower indicators, backed by leftIndicators and
 * rightIndicators and the current choice in each column. The owning ChartSettingView fills the
 * lists through setLeftIndicators and setRightIndicators. SelectorLayout then asks for sizes,
 * labels and selection state by index, reports taps through selectLeft and selectRight, and
 * confirms through onItemSelected. Confirming sends both choices to the owner, saves the left one
 * through the owner's host and dismisses the owner's popup.
 */
package app.chart.ui;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import app.model2.IndicatorType;
import app.model2.ThemeColor;
import app.selector.SelectMode;
import app.selector.SelectorLayout;
import app.settings.MarketState;

public final class IndicatorPicker extends SelectorLayout {
   public final MarketState settings;
   public ChartSettingView owner;
   public final ArrayList leftIndicators;
   public final ArrayList rightIndicators;
   /**
    * Starts as NONE on the left and Volume on the right; an out-of-range index falls back to these
    * same values.
    */
   public IndicatorType leftSelected;
   public IndicatorType rightSelected;

    public IndicatorPicker(Context context) {
        super(context);
        this.settings = MarketState.getInstance();
        this.owner = null;
        this.leftIndicators = new ArrayList();
        this.rightIndicators = new ArrayList();
        this.leftSelected = null;
        this.rightSelected = null;
        this.setMode(SelectMode.Double);
        this.leftSelected = IndicatorType.NONE;
        this.rightSelected = IndicatorType.Volume;
    }

   @Override
   public final void clearSelection() {
      // Dismisses the owner's popup without changing either selection.
      ChartSettingView owner = this.owner;
      if(owner != null) {
         owner.popup.dismiss();
      }

   }

   /**
    * saveIndicatorParams with paramCount 0 copies no periods but still writes the config file and
    * refreshes the left indicator on the chart. The right choice only reaches the owner's
    * setIndicators. Without an owner nothing happens.
    */
   @Override
   public final void onItemSelected(View view) {
      ChartSettingView owner = this.owner;
      if(owner != null) {
         IndicatorType left = this.leftSelected;
         owner.setIndicators(left, this.rightSelected);
         ChartFragment host = owner.host;
         if (host != null) {
            host.saveIndicatorParams(left, 0);
         }

         owner.popup.dismiss();
      }

   }

   /**
    * Copies indicators without duplicates, keeping first-seen order, under the list's lock. A
    * selection not in the list, null included, falls back to the first entry; with an empty list
    * the previous selection is kept. E.g. [Volume, RSI, Volume] with MACD selected gives [Volume,
    * RSI] and selects Volume.
    */
   public final void setRightIndicators(ArrayList indicators, IndicatorType selected) {
      synchronized(this.rightIndicators) {
         this.rightIndicators.clear();
         if(indicators != null && indicators.size() > 0) {
            Iterator iterator = indicators.iterator();

            while(iterator.hasNext()) {
               IndicatorType indicator = (IndicatorType)iterator.next();
               if(!this.rightIndicators.contains(indicator)) {
                  this.rightIndicators.add(indicator);
               }
            }
         }
      }

      ArrayList available = this.rightIndicators;
      if (!available.contains(selected)) {
         if (available.size() <= 0) {
            return;
         }
         selected = (IndicatorType) available.get(0);
      }

      this.rightSelected = selected;
   }

   /**
    * Same rules as setRightIndicators, applied to the left column.
    */
   public final void setLeftIndicators(ArrayList indicators, IndicatorType selected) {
      synchronized(this.leftIndicators) {
         this.leftIndicators.clear();
         if(indicators != null && indicators.size() > 0) {
            Iterator iterator = indicators.iterator();

            while(iterator.hasNext()) {
               IndicatorType indicator = (IndicatorType)iterator.next();
               if(!this.leftIndicators.contains(indicator)) {
                  this.leftIndicators.add(indicator);
               }
            }
         }
      }

      ArrayList available = this.leftIndicators;
      if (!available.contains(selected)) {
         if (available.size() <= 0) {
            return;
         }

         selected = (IndicatorType) available.get(0);
      }

      this.leftSelected = selected;
   }

   /**
    * Labels follow IndicatorType's declaration order by ordinal, so reordering the enum changes
    * them; ordinals above 5 show "--".
    */
   public static String indicatorLabel(IndicatorType indicator) {
      switch(indicator.ordinal()) {
         case 0:
             return "None";
         case 1:
             return "SMA";
         case 2:
             return "BB";
         case 3:
             return "Volume";
         case 4:
             return "RSI";
         case 5:
             return "MACD";
         default:
             return "--";
      }
   }

    @Override
    public final String getLeftLabel(int index) {
        ArrayList indicators = this.leftIndicators;
        IndicatorType indicator = null;
        if (index < indicators.size()) {
            indicator = (IndicatorType) indicators.get(index);
        }
        // An index past the end is labelled as NONE.
        return indicatorLabel(indicator == null ? IndicatorType.NONE : indicator);
    }

    @Override
    public final String getRightLabel(int index) {
        ArrayList indicators = this.rightIndicators;
        IndicatorType indicator = null;
        if (index < indicators.size()) {
            indicator = (IndicatorType) indicators.get(index);
        }
        // An index past the end is labelled as Volume.
        return indicatorLabel(indicator == null ? IndicatorType.Volume : indicator);
    }

    @Override
    public final boolean isLeftSelected(int index) {
        // Negative and past-end indices are never selected.
        if (index < 0 || index >= this.leftIndicators.size()) {
            return false;
        }
        return ((IndicatorType) this.leftIndicators.get(index)).equals(this.leftSelected);
    }

    @Override
    public final boolean isRightSelected(int index) {
        if (index < 0 || index >= this.rightIndicators.size()) {
            return false;
        }
        return ((IndicatorType) this.rightIndicators.get(index)).equals(this.rightSelected);
    }

    @Override
    public final void selectLeft(int index) {
        ArrayList indicators = this.leftIndicators;
        // An index past the end selects NONE.
        this.leftSelected = index < indicators.size() ? (IndicatorType) indicators.get(index) : IndicatorType.NONE;
    }

   @Override
   public int getLeftSize() {
      return this.leftIndicators.size();
   }

   @Override
   public float getLeftWidthRatio() {
      // The left column takes half of the selector's width.
      return 0.5F;
   }

   @Override
   public int getRightSize() {
      return this.rightIndicators.size();
   }

    @Override
    public final void selectRight(int index) {
        ArrayList indicators = this.rightIndicators;
        // An index past the end selects Volume.
        this.rightSelected = index < indicators.size() ? (IndicatorType) indicators.get(index) : IndicatorType.Volume;
    }

    @Override
    public final void refresh() {
        super.refresh();
    }

    @Override
    public final void applyPanelStyle(ThemeColor themeColor) {
        super.applyPanelStyle(themeColor);
    }

    /**
     * Only reruns the selector's refresh; the popup itself is dismissed by clearSelection and
     * onItemSelected.
     */
    public final void close() {
        super.refresh();
    }
}
