package app.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.accountselector.CashTransferConfirmFragment;
import app.accountselector.CashTransferFragment;
import app.accountselector.ConfirmViews;
import app.auth.DerivativesLoginFragment;
import app.cache.ClickRouter;
import app.changepassword.ChangePasswordFragment;
import app.config2.LoginPrefs;
import app.equity.view.EquityCompFragment;
import app.equity.view.EquityViews;
import app.portfolio2.PortfolioView;
import app.profile.UserProfileFragment;
import app.res.AnimationResources;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.StringRes;
import app.resources.ActionTask;
import app.settings.MarketState;
import app.settings2.SettingsFragment;
import app.ticket.DerivativesTicketFragment;
import app.ticket2.EquityTicketFragment;
import app.ticket2.RowViews;
import app.ui5.SettingType;
import app.util.AppHelper;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

/**
 * Runnable that performs one UI update picked by actionType, casting target to the object that
 * case works on; a code paired with the wrong target fails with ClassCastException. Codes 0 to 9
 * each have their own case, and any other value runs the cash-transfer step in default. Most cases
 * change views, so the task has to run on the thread that owns those views.
 */
public final class UiActionTask implements Runnable {
    public final int actionType;
    public final Object target;
    public UiActionTask(int actionType,Object target){
        this.actionType=actionType;
        this.target=target;
    }
    @Override
    public final void run() {
        switch (actionType) {
            // Resets the table's latest-data button to its standard label.
            case 0: {
                CustTableBaseView view=(CustTableBaseView)target;
                Button bt = (Button) view.viewState.latestButton;
                bt.setText(StringRes.BTN_LATEST);
            }return;
            // Posts an ActionTask with code 4 for the control through AppHelper.runOnUiThread
            // instead of acting here.
            case 1: {
                CompositeCtrl object = (CompositeCtrl) target;
                AppHelper.runOnUiThread(new ActionTask(4,object));
            }return;
            // Anchors the content pager below the compact title when isShown is true, and below
            // the full title otherwise. When that layout is missing, the anchor id 0 leaves the
            // pager without a BELOW anchor.
            case 2: {
                EquityCompFragment fragment=(EquityCompFragment)target;
                boolean isShown = fragment.isShown;
                EquityViews eqViews=fragment.viewHolder;
                View relLayout = isShown ? eqViews.compactTitleLayout : eqViews.titleLayout;
                View contentPager=eqViews.contentPager;
                if (contentPager != null) {
                    RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) contentPager.getLayoutParams();
                    rLayoutParams.addRule(RelativeLayout.BELOW, relLayout != null ? relLayout.getId() : 0);
                    eqViews.contentPager.setLayoutParams(rLayoutParams);
                }
            }return;
            // Sets the account selector's title to the register-device label.
            case 3: {
                DerivativesLoginFragment login=(DerivativesLoginFragment)target;
                login.accountSelector.setTitleText(AppHelper.getStringRes(StringRes.LBL_REG_DEVICE));
            }return;
            // The target is a ClickRouter that wraps the profile fragment.
            case 4: {
                ClickRouter target = (ClickRouter) this.target;

                UserProfileFragment object = (UserProfileFragment) target.target;
                MarketState cache = object.connectionModel;
                // Forgets the stored login id, token and password, then re-applies the current
                // biometric flag and saves the session preferences before the menu is rebuilt.
                cache.savedLoginId = null;
                cache.savedToken = null;
                cache.savedPassword = null;
                cache.updateBiometricNeed(cache.needBiometric);
                LoginPrefs.saveSessionPrefs();
                // The menu's biometric row follows the new state.
                object.rebuildMenu();
            }return;
            // Shows only the child page that matches pageMode: 0 for the simple page and 1 for the
            // detail page. Any other mode hides both, and a missing child fragment is skipped.
            case 5: {
                DerivativesTicketFragment object = (DerivativesTicketFragment) target;
                Fragment simpleFrag = object.simpleFragment;
                if (simpleFrag != null) {
                    simpleFrag.getView().setVisibility(object.pageMode == 0 ? View.VISIBLE : View.GONE);
                }
                Fragment detailFrag = object.detailFragment;
                if (detailFrag != null) {
                    detailFrag.getView().setVisibility(object.pageMode == 1 ? View.VISIBLE : View.GONE);
                }
            }return;
            // Marks the portfolio view as ready.
            case 6: {
                PortfolioView object = (PortfolioView) target;
                object.ready = true;
            }return;
            case 7: {
                EquityTicketFragment equityFragment = (EquityTicketFragment) target;
                equityFragment.browserFragment.setTitleText(AppHelper.getStringRes(StringRes.LBL_TRADE_INFO)); // the trade info page it just opened
            }return;
            // Re-applies the current theme to every settings row: the background drawable, the
            // option text color and, for the row tagged with SettingType ordinal 11, the themed
            // logout icon. Rows that are null or have no children are left alone, and other icons
            // keep their image.
            case 8: {
                SettingsFragment object = (SettingsFragment) target;
                ViewGroup viewGroup = object.menuList;
                if (viewGroup != null) {
                    int count = viewGroup.getChildCount();
                    if (count > 0) {
                        for (int i = 0; i < count; ++i) {
                            ViewGroup row = (ViewGroup) object.menuList.getChildAt(i);
                            if (row != null && row.getChildCount() > 0) {
                                row.setBackgroundResource(AppHelper.getThemeResource(
                                        ColorRes2.DRAW_SETTING_LIST_ITEM));
                                TextView tv = (TextView) row.findViewById(IdRes.textView_SettingsOptions);
                                ImageView iv = (ImageView) row.findViewById(IdRes.imgView_SettingsOptionsIcon);
                                if (tv != null) {
                                    tv.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_SETTING_LIST_ITEM));
                                }
                                if (iv != null) {
                                    SettingType settingType = (SettingType) row.getTag();
                                    if (settingType != null) {
                                        switch (settingType.ordinal()) {
                                            case 11:
                                                iv.setImageResource(AppHelper.getThemeResource(
                                                        ColorRes2.DRAW_LOGOUT));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }return;
            // Empties the three edit fields in the change-password holder, skipping any that are
            // absent.
            case 9: {
                ChangePasswordFragment object = (ChangePasswordFragment) target;
                RowViews rViews = object.viewHolder;
                if (rViews.separator != null) {
                    ((CustEditText) rViews.separator).setText("");
                }
                if (rViews.extra != null) {
                    ((CustEditText) rViews.extra).setText("");
                }
                if (rViews.extraSeparator != null) {
                    ((CustEditText) rViews.extraSeparator).setText("");
                }
            }return;
            // Any code other than 0 to 9 lands here. It scrolls the transfer form to the top and
            // sets, from isOctEnabled, whether the confirm page needs a security key. It then
            // swaps the confirm fragment into the content frame with slide animations.
            default: {
                CashTransferFragment fragment = (CashTransferFragment) target;
                ConfirmViews cfViews = fragment.views;
                // Nothing happens without a content frame, since the replace needs its id.
                if (cfViews.contentFrame != null) {
                    ScrollView scrollView = cfViews.scrollView;
                    if (scrollView != null) {
                        scrollView.smoothScrollTo(0, 0);
                    }
                    CashTransferConfirmFragment confirmFragment=fragment.transferFragment;
                    if (confirmFragment != null) {
                        confirmFragment.setSecKeyRequired(fragment.isOctEnabled());
                        FragmentManager actv = fragment.getChildFragmentManager();
                        // getClass() only makes a null getChildFragmentManager() result throw NullPointerException.
                        actv.getClass();
                        FragmentTransaction bat = actv.beginTransaction();
                        bat.setCustomAnimations(AnimationResources.slide_in_right, AnimationResources.slide_out_left);
                        // The back-stack entry lets Back undo the replace and restore the frame's
                        // previous content.
                        bat.addToBackStack(null);
                        bat.replace(cfViews.contentFrame.getId(), fragment.transferFragment);
                        bat.commit();
                    }
                }
            }return;
        }
    }
}
