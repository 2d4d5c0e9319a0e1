/*
 * Applies a batch of visibility, enabled and highlight states in one pass, on one of two host
 * screens chosen by mode. Mode 0 treats the host as MelbeLioFragment2 and combines five flags with
 * the screen's inputMode to show or hide pads, panels and labels, enable the pad buttons and
 * configure the number pad. Any other mode treats the host as OrderTicketFragment and highlights
 * its five input fields, one flag per field, clearing focus from each field left unhighlighted.
 * Every view is null-checked, so unbound views are skipped.
 */
package melbelio;

import android.view.View;

import androidx.fragment.app.EnumInts;

import app.order.confirm.OrderTicketFragment;
import app.ui4.PadMode;
import app.ui5.WorkspaceFragment;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;

/**
 * Runnable that applies pad and button states to an MelbeLioFragment2
 * (mode 0) or field highlights to an OrderTicketFragment (any other mode).
 */
public final class PadStateTask implements Runnable {
     /**
      * Only 0 is special; every other value, for example 1 or -3, takes the order-ticket branch.
      */
     public final int mode;
     public final WorkspaceFragment host;
     /**
      * In mode 0 flagC picks the compact layout, flagD shows the price pad, flagE the quantity
      * pad, flagF the bid/offer pad and flagG the lot pad. In other modes the five flags are the
      * highlights of fields inputR to inputV in order.
      */
     public final boolean flagC;
     public final boolean flagD;
     public final boolean flagE;
     public final boolean flagF;
     public final boolean flagG;

     public PadStateTask(final WorkspaceFragment host, final boolean flagC, final boolean flagD,
                         final boolean flagE, final boolean flagF, final boolean flagG,
                         final int mode) {
          this.mode = mode;
          this.host = host;
          this.flagC = flagC;
          this.flagD = flagD;
          this.flagE = flagE;
          this.flagF = flagF;
          this.flagG = flagG;
     }

     @Override
     public void run() {
          switch (this.mode) {
               case 0: {
                    // The mode must match the host type. Mode 0 needs an MelbeLioFragment2 and
                    // any other mode an OrderTicketFragment, or the cast throws
                    // ClassCastException.
                    final MelbeLioFragment2 screen = (MelbeLioFragment2)this.host;
                    final View ordDetail = screen.views.panelK;
                    if (ordDetail != null) {
                         // flagC swaps panelK and fcContainer: true shows only fcContainer, false
                         // shows only panelK.
                         ordDetail.setVisibility(!this.flagC ? View.VISIBLE : View.GONE);
                    }
                    final View quickTicket = screen.views.fcContainer;
                    if (quickTicket != null) {
                         quickTicket.setVisibility(this.flagC ? View.VISIBLE : View.GONE);
                    }
                              
                    final View buyButton = screen.views.lotPadButton;
                    if (buyButton != null) {
                         // A pad button is disabled while inputMode already selects it, so the
                         // active pad cannot be chosen again.
                         buyButton.setEnabled(screen.inputMode != 5);
                    }
                    final View sellButton = screen.views.numPadButton;
                    if (sellButton != null) {
                         // With inputMode 2, inputMode 3 or the price pad open, numPadButton is
                         // disabled.
                         sellButton.setEnabled((screen.inputMode != 2)
                                 && (!this.flagD)
                                 && (screen.inputMode != 3));
                         final View buyPanel = screen.views.numPadView;
                         if (buyPanel != null) {
                              // The container's visibility is the inverse of the button's enabled
                              // state, read back just after it was set. A disabled numPadButton
                              // means numPadView is shown.
                              buyPanel.setVisibility(screen.views.numPadButton.isEnabled()
                                      ? View.GONE : View.VISIBLE);
                         }
                    }
                    final View confirmButton = screen.views.advancePadButton;
                    if (confirmButton != null) {
                         // advancePad follows the same rule as numPadView: inputMode 4 disables
                         // advancePadButton and so shows advancePad.
                         confirmButton.setEnabled(screen.inputMode != 4);
                         final View confPanel = screen.views.advancePad;
                         if (confPanel != null) {
                              confPanel.setVisibility(screen.views.advancePadButton.isEnabled()
                                      ? View.GONE : View.VISIBLE);
                         }
                    }
                    final View cancelButton = screen.views.bidOfferButton;
                    if (cancelButton != null) {
                         cancelButton.setEnabled(screen.inputMode != 6);
                    }
                    
                    final View qtyPinPad = screen.views.qtyPad;
                    if (qtyPinPad != null) {
                         // A false flag gives GONE here, removing the pad from layout, while
                         // bidOfferPad below uses INVISIBLE and keeps its space.
                         qtyPinPad.setVisibility(!this.flagE ? View.GONE : View.VISIBLE);
                    }
                    final View pricePad = screen.views.pricePad;
                    if (pricePad != null) {
                         pricePad.setVisibility(!this.flagD ? View.GONE : View.VISIBLE);
                    }
                    final View sellConfirm = screen.views.bidOfferPad;
                    if (sellConfirm != null) {
                         sellConfirm.setVisibility(!this.flagF ? View.INVISIBLE : View.VISIBLE);
                    }
                    final View reEntryPad = screen.views.lotPad;
                    if (reEntryPad != null) {
                         reEntryPad.setVisibility(!this.flagG ? View.GONE : View.VISIBLE);
                    }

                    final View bottomPanel = screen.views.bottomPanel;
                    if (bottomPanel != null) {
                         // The bottom panel stays visible whenever either the bid/offer pad or the
                         // lot pad is on; with both flags false it becomes INVISIBLE, not GONE.
                         bottomPanel.setVisibility(this.flagF || this.flagG
                                 ? View.VISIBLE : View.INVISIBLE);
                    }
                    
                    // Price is the default; only the two listed ordinals switch the pad to Qty or
                    // PIN. Any other ordinal keeps Price.
                    PadMode mode = PadMode.Price;
                    switch (EnumInts.ordinal(screen.inputMode)) {
                         case 1:
                              mode = PadMode.Qty;
                              break;
                         case 2:
                              mode = PadMode.PIN;
                              break;
                    }
                    final NumPadView numPad = screen.views.numPad;
                    if (numPad != null) {
                         numPad.setMode(mode);
                         // Example: inputMode 3 sets the limit to 6 characters, any other value to
                         // 12; this is independent of the PadMode chosen just above.
                         numPad.setMaxChar(screen.inputMode == 3 ? 6 : 12);
                    }
                    
                    final View freeLayout = screen.views.qtyPadInfoContainer;
                    if (freeLayout != null) {
                         // The quantity info container shows only with the quantity pad on and the
                         // compact layout off. flagE true and flagC true hide it.
                         freeLayout.setVisibility(this.flagE && !this.flagC ? View.VISIBLE : View.GONE);
                    }
                    final View trainingIcon = screen.views.labelO;
                    if (trainingIcon != null) {
                         // The three labels labelO, labelN and labelP follow panelK: visible only
                         // outside the compact layout.
                         trainingIcon.setVisibility(!this.flagC ? View.VISIBLE : View.GONE);
                    }
                    final View favsIcon = screen.views.labelN;
                    if (favsIcon != null) {
                         favsIcon.setVisibility(!this.flagC ? View.VISIBLE : View.GONE);
                    }
                    final View recentIcon = screen.views.labelP;
                    if (recentIcon != null) {
                         recentIcon.setVisibility(!this.flagC ? View.VISIBLE : View.GONE);
                    }
                    break;
               }
               default: {
                    // Each field gets the matching flag; a false flag also clears its focus, so at
                    // most the flagged fields keep highlight.
                    final OrderTicketFragment screen = (OrderTicketFragment)this.host;
                    final CustEditText priceField = screen.views.inputR;
                    if (priceField != null) {
                         priceField.setHighlight(this.flagC);
                         if (!this.flagC) {
                              priceField.clearInputFocus();
                         }
                    }
                    final CustEditText qtyField = screen.views.inputS;
                    if (qtyField != null) {
                         qtyField.setHighlight(this.flagD);
                         if (!this.flagD) {
                              qtyField.clearInputFocus();
                         }
                    }
                    final CustEditText pinField = screen.views.inputT;
                    if (pinField != null) {
                         pinField.setHighlight(this.flagE);
                         if (!this.flagE) {
                              pinField.clearInputFocus();
                         }
                    }
                    final CustEditText slTrigField = screen.views.inputU;
                    if (slTrigField != null) {
                         slTrigField.setHighlight(this.flagF);
                         if (!this.flagF) {
                              slTrigField.clearInputFocus();
                         }
                    }
                    final CustEditText slSpcField = screen.views.inputV;
                    if (slSpcField != null) {
                         slSpcField.setHighlight(this.flagG);
                         if (!this.flagG) {
                              slSpcField.clearInputFocus();
                         }
                    }
                    break;
               }
          }
     }
}
