/*
 * Shows a confirmation screen for exercising an entitlement: a grouped field table, a security key
 * edit, and refresh and confirm buttons. A TradeRecord arriving through onPriceUpdated becomes the
 * ticket, rebuilds the field groups and refreshes the submit state. Edit callbacks keep the typed
 * key in secKey and toggle the field's required styling. Committing the key calls submitExercise,
 * which reads the account, quantity and amount held by the parent root fragment and passes a
 * RightSub message to parent.requestTrade. Only the instance that is the parent's detailFragment
 * may submit or set parent.keepKeyboard.
 */
package app.rightsub;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.action.BaseRequest;
import app.base.EditTextCallback;
import app.base.ObserverRegistry;
import app.cache.DeferredTask;
import app.lang.Language;
import app.listing.ViewClickDispatcher;
import app.login.ActionClickListener;
import app.model2.OrderField;
import app.model2.PageId;
import app.settings.AppSettings;
import app.model2.ThemeColor;
import app.news.NewsStoryViews;
import app.order.Entitlement;
import app.order.model.ExerciseRequest;
import app.protocol.ActionType;
import app.protocol.FieldKey;
import app.protocol.FieldMap;
import app.protocol.Message2;
import app.protocol.MessageType;
import app.protocol.RequestGroup;
import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewStateTask;
import app.trade.FeatureConfig;
import app.ui2.UiUpdateTask;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import model.BaseRecord;
import model.TradeRecord;

import java.util.ArrayList;
import java.util.Locale;

public class RightSubTicketFragment extends WorkspaceFragment implements EditTextCallback {
	public static final int DEFAULT_STATE = 0;

	public RightSubTicketRootFragment parent = null;

    public final NewsStoryViews viewHolder;
	
	public TableBaseView tableView = null;
    public TicketListAdapter adapter = null;

	/**
	 * Each element is a list of FieldEntry making up one table group; loadSections replaces the
	 * contents under a lock on this list and hands this same list object to the adapter.
	 */
	public final ArrayList sections;
	
	public TradeRecord ticket = null;
	
	/**
	 * Key typed into the key edit: onTextSet stores it, onTextCleared and onHide reset it to
	 * empty, and submitExercise copies it to the parent.
	 */
	public String secKey = "";
	/**
	 * The edit that onEditTextShown last opened; onEditTextHidden clears it when that same edit
	 * hides.
	 */
	public CustEditText focusedEdit = null;
	
	public RightSubTicketFragment(){
		this.mainType = PageId.RightSubTicket;
	
		this.viewHolder = new NewsStoryViews(this);
		this.sections = new ArrayList();
	}

    @Override
	public final void onAttach(final Context child) {
		super.onAttach(child);
	}

    @Override
	public final void onCreate(final Bundle account) {
		super.onCreate(account);
	}

    @Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container) {
		View root;
		
		root = inflater.inflate(LayoutRes.rightsubticket_confirm_view_ctrl, container, false);

    	// The view holder's fields are reused by type for this layout: scrollView holds the
    	// confirm button, dateTimeView the refresh button, categoryView the key edit, and
    	// workspaceView the separator whose color onLayoutModeChanged sets.
    	this.viewHolder.scrollView = (CustButton)root.findViewById(IdRes.btn_Confirm);
        this.viewHolder.titleView = (TextView)root.findViewById(IdRes.lblCap_SecKey);
        this.viewHolder.dateTimeView = (CustButton)root.findViewById(IdRes.btn_Refresh);
        this.viewHolder.categoryView = (CustEditText)root.findViewById(IdRes.edit_SecKey);
		
        this.tableView = (TableBaseView)root.findViewById(IdRes.view_TableContent);
        this.viewHolder.workspaceView = root.findViewById(IdRes.view_sep1);
		
		return root;
	}

    @Override
	public final void onViewCreated(final View parent, final Bundle account) {
    	super.onViewCreated(parent, account);

		if (this.tableView != null) {
			AppHelper.runOnUiThread(new ViewStateTask(this.tableView, true, 3), this.tableView.activity);

			// The adapter is built on the table's inner list view and set at once, so later
			// loadSections and onPriceUpdated calls find it non-null.
			this.adapter = new TicketListAdapter(this.activity,
                    (CustListView)this.tableView.views.a,
                    0);
			this.tableView.setAdapter(this.adapter);
		}
		
		// edit callback
		final CustEditText editExercise = (CustEditText)this.viewHolder.categoryView;
		if (editExercise != null) {
			// Routing the key edit's events here drives secKey, the required styling and
			// submission through the EditTextCallback methods below.
			editExercise.callback = this;
		}
		
		// refresh button
		final CustButton cardDelButton = (CustButton)this.viewHolder.dateTimeView;
		if (cardDelButton != null) {
			cardDelButton.setOnClickListener(new ViewClickDispatcher(this, 15));
		}
		
		// confirm button
		final CustButton cardSubmitButton = (CustButton)this.viewHolder.scrollView;
		if (cardSubmitButton != null) {
			cardSubmitButton.setOnClickListener(new ActionClickListener(this, 13));
		}
	}
	
	@Override
	public final void onResume() {
		super.onResume();
	}
	
	@Override
	public final void onPause() {
		super.onPause();
	}
	
	@Override
	public final void onStop() {
		super.onStop();
	}
	
	@Override
	public final void onPriceUpdated(final BaseRecord rec) {
		// Only TradeRecord updates are used. The record becomes the ticket, the groups are rebuilt
		// and the submit state is refreshed, and only then is the adapter given the record and
		// redrawn.
		if ((rec instanceof TradeRecord) == false) {
			return;
		}
		
		final TradeRecord exchangeRate = (TradeRecord)rec;
		if (exchangeRate != null) {
			this.ticket = exchangeRate;
			this.loadSections();
			this.refreshSubmitState();
			
			if (this.adapter != null) {
				this.adapter.selection = this.ticket;
				this.adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public final void onLanguageChanged(final Language language) {
		this.updateTitle();
		
		if (this.tableView != null) {
			this.tableView.applyLanguage(language);
		}
		AppHelper.runOnUiThread(new DeferredTask(24, this), this.activity);
	}
	
	@Override
	public final void onLayoutModeChanged(final ThemeColor scheme) {
		super.onLayoutModeChanged(scheme);
		
		if (this.tableView != null) {
			this.tableView.applyTheme(scheme);
		}
		AppHelper.runOnUiThread(new UiUpdateTask(29, this), this.activity);
		
		this.setViewBackgroundColorKey(this.viewHolder.workspaceView, ColorRes2.BDCOLOR_SEP_DEF);
	}

    @Override
	public final void onResumeUI() {
        super.onResumeUI();
		// Re-evaluates the OTP requirement on every resume, so the key field state and
		// keepKeyboard follow the current feature config.
		this.refreshSubmitState();
	}
	
	@Override
	public final void onDataChanged(final ObserverRegistry cache, final OrderField field) {
		super.onDataChanged(cache, field);
		
		// only this one field of the feature config affects the submit state
		if (cache instanceof FeatureConfig && field.ordinal() == 68) {
			this.refreshSubmitState();
		}
	}
	
	@Override
	public final void onHide(final boolean forced) {
		super.onHide(forced);
		
		// Hiding drops the ticket and the typed key, then marks the key edit as required, so the
		// next showing starts with an empty, flagged field.
		this.ticket = null;
		this.secKey = "";
		
		AppHelper.runOnUiThread(new androidx.activity.UiRefreshTask(22, this));
		this.applyRequiredState(true/*required*/);
	}

    @Override
	public final void onDetach() {
		super.onDetach();
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
	}	
	
	@Override
	public final void onDestroyView() {
		// With parent cleared, submitExercise returns early and refreshSubmitState no longer sets
		// parent.keepKeyboard.
		this.parent = null;
		
		super.onDestroyView();
	}
	
	/**
	 * Rebuilds three groups in a fixed order: ticket (entitlement id, account id), info (stock,
	 * rate, price, exercise quantity, exercisable quantity) and exercise (amount), giving 2, 5 and
	 * 1 rows. Labels are resolved on each call.
	 */
	public final void loadSections() {
		final ArrayList ticketSec = new ArrayList();
		final ArrayList infoSec = new ArrayList();
		final ArrayList execSec = new ArrayList();
		
		ticketSec.add(new FieldEntry(AppHelper.getStringRes(StringRes.LBL_ENTITLEMENT_ID), OrderField.EntID));
		ticketSec.add(new FieldEntry(AppHelper.getStringRes(StringRes.LBL_ACCOUNT_ID), OrderField.ClientID));
		infoSec.add(new FieldEntry(AppHelper.getStringRes(StringRes.LBL_STOCK), OrderField.StockCode));
		infoSec.add(new FieldEntry(AppHelper.getStringRes(StringRes.LBL_SUB_RATE), OrderField.Rate));
		infoSec.add(new FieldEntry(AppHelper.getStringRes(StringRes.LBL_SUB_PRICE), OrderField.Price));
		infoSec.add(new FieldEntry(AppHelper.getStringRes(StringRes.LBL_EXERCISE_QTY), OrderField.ExerciseQty));
		infoSec.add(new FieldEntry(AppHelper.getStringRes(StringRes.LBL_EXERCISABLE_QTY), OrderField.ExercisableQty));
		execSec.add(new FieldEntry(AppHelper.getStringRes(StringRes.LBL_AMOUNT), OrderField.ExerciseAmount));
		
		// The groups are filled outside the lock and swapped in under it, so the lock is held only
		// for the clear and adds.
		synchronized (this.sections) {
			this.sections.clear();
			if (ticketSec.size() > 0) this.sections.add(ticketSec);
			if (infoSec.size() > 0) this.sections.add(infoSec);
			if (execSec.size() > 0) this.sections.add(execSec);
		}
		
		if (this.adapter != null) {
			this.adapter.setGroups(this.sections);
		}
	}
	
	/**
	 * Only the parent's current detail fragment may set parent.keepKeyboard. Other instances
	 * update just their own view state.
	 */
	public final void refreshSubmitState() {
		// requireOtp is computed for this fragment's own page types and drives both the posted
		// view state and, for the detail instance, the parent's keepKeyboard.
		final boolean requireOtp = FeatureConfig.getInstance().requiresOtpOrPending(this.mainType, this.subType);
		
		AppHelper.runOnUiThread(new ViewStateTask(this, requireOtp, 11), this.activity);
		
		if (this.parent != null && this == this.parent.detailFragment) {
			this.parent.keepKeyboard = requireOtp;
		}
	}
	
	// EditTextCallback
	@Override
	public final void onEditTextShown(final CustEditText edit) {
		// Opening an edit registers it as the globally focused edit and clears the required
		// styling before highlighting it and showing the keyboard.
		WorkspaceFragment.setFocusedEditText(edit);
		this.applyRequiredState(false/*required*/);

        if (edit != null) {
            this.focusedEdit = edit;
            edit.setHighlight(true);
            this.focusedEdit.showKeyboard();
        }
	}
	
	@Override
	public final void onTextSet(final CustEditText edit, final String text) {
		final CustEditText target = (CustEditText)this.viewHolder.categoryView;
		// Text from any other edit is ignored; only the key edit updates secKey.
		if (edit == target) {
			this.secKey = text;
		}
	}

    @Override
    public final void onEditTextFocus(final CustEditText edit) {
        if (edit == null) return;
        this.handleEditorClick(edit, false);

        this.applyRequiredState(false/*required*/);

        // committing the security key field submits the exercise
        if (edit == (CustEditText)this.viewHolder.categoryView) {
            this.submitExercise();
        }
    }

    @Override
	public final void onEditTextHidden(final CustEditText edit) {
		if (edit != null) {
			// The editor handling and the focusedEdit reset run only for the edit opened last,
			// while highlight and input focus are cleared for any edit.
			if (this.focusedEdit == edit) {
				this.handleEditorClick(edit, false);
				this.focusedEdit = null;
			}
			edit.setHighlight(false);
            edit.clearInputFocus();
        }
	}
	
	@Override
	public final void onTextCleared(final CustEditText edit) {
		if (edit == (CustEditText)this.viewHolder.categoryView) {
			this.secKey = "";
			// Clearing the key edit reopens the keyboard so a new key can be typed at once.
			edit.showKeyboard();
		}
	}

    @Override
    public final void markBusy() {
        this.isSyncing = true;
    }

    /**
     * Returns before touching the loading state when a required key is empty, after flagging the
     * field, or when this is not the parent's detailFragment. Otherwise it turns loading on and
     * turns it off here only when nothing is sent.
     */
    public final void submitExercise() {
        final boolean requireOtp = FeatureConfig.getInstance().requiresOtpOrPending(this.mainType, this.subType);

        // a security key is needed before anything is sent
        if (requireOtp && TextUtils.isEmpty(this.secKey)) {
            this.applyRequiredState(true/*required*/);
            return;
        }
        final RightSubTicketRootFragment owner = this.parent;
        if (owner == null || this != owner.detailFragment) return;

        owner.securityKey = this.secKey;
        owner.setLoading(true);

        boolean sent = true;
        final Entitlement entitlement = owner.accountData;
        // A missing account, an empty code, or Long.MIN_VALUE in exerciseQty means no request is
        // built.
        if (entitlement != null && !TextUtils.isEmpty(entitlement.code) && owner.exerciseQty != Long.MIN_VALUE) {
            // withOtp uses the parent's page types, not this fragment's, to decide whether the
            // pending transaction id and key go into the request.
            final boolean withOtp = FeatureConfig.getInstance().requiresOtpOrPending(owner.mainType, owner.subType);

            final ExerciseRequest request = new ExerciseRequest();
            request.clientId = owner.accountData.code;
            request.entitlementId = owner.accountData.entId;
            request.exerciseQty = owner.exerciseQty;
            request.stockCode = owner.accountData.stockCode;
            request.exerciseAmount = owner.exerciseAmount;
            request.todoTransId = withOtp ? owner.todoTransId : null;
            request.todoKey = withOtp ? owner.securityKey : null;
            final AppSettings settings = AppSettings.getInstance();

            Message2 group = null;
            // A second check rejects empty client or entitlement ids and any quantity of zero or
            // less; for example, exerciseQty 0 leaves group null and sent false.
            if (!TextUtils.isEmpty(request.clientId) && !TextUtils.isEmpty(request.entitlementId) && request.exerciseQty > 0L) {
                final FieldMap fields = new FieldMap();
                fields.putString(FieldKey.CLIENT_ID, request.clientId == null ? "" : request.clientId);
                fields.putString(FieldKey.ENTITLEMENT_ID, request.entitlementId);
                fields.putLong(FieldKey.EXERCISED_QTY, request.exerciseQty);
                fields.putString(FieldKey.STOCK_CODE, request.stockCode != null ? request.stockCode : "");
                // Locale.US keeps '.' as the decimal separator whatever the device locale, so an
                // amount of 1234.5 is sent as "1234.500".
                final String amount = String.format(Locale.US, "%1$.3f", Double.valueOf(request.exerciseAmount));
                fields.putString(FieldKey.EXERCISE_AMT, amount);
                // Added only when non-empty, so when withOtp is false (both values null) the
                // message carries neither OTP field.
                if (!TextUtils.isEmpty(request.todoTransId)) {
                    fields.putString(FieldKey.TODO_TRANS_ID, request.todoTransId);
                }
                if (!TextUtils.isEmpty(request.todoKey)) {
                    fields.putString(FieldKey.TODO_KEY, request.todoKey);
                }
                final RequestGroup message = new RequestGroup(MessageType.DEFAULT);
                message.add(fields, false);
                group = new Message2(ActionType.RightSub);
                group.addGroup(message);
            }

            if (group != null) {
                // After requestTrade this method leaves the loading state on.
                owner.requestTrade(group, new BaseRequest(owner.accountData.code));
            } else {
                sent = false;
            }
        } else {
            sent = false;
        }
        if (!sent) {
            owner.setLoading(false);
        }
    }
	
	/**
	 * Styles the key edit on the UI thread. required true gives the red drawable, the required
	 * label as placeholder and opaque red text (#FFFF0000). required false gives the default
	 * drawable, an empty placeholder and the theme's default gray. The highlight drawable always
	 * goes in the separate highlight-background slot, which is why meter0 is passed last among the
	 * three.
	 */
	public final void applyRequiredState(final boolean required) {
		final CustEditText view = (CustEditText)this.viewHolder.categoryView;
		
		final int meter = DrawableRes.bg_edit_text_white_flatten;
		final int meter0 = DrawableRes.bg_edit_text_white_flatten_highlight;
		final int maximum = DrawableRes.bg_edit_text_white_flatten_red;
		
		final String description = !required ? "" : AppHelper.getStringRes(StringRes.LBL_REQUIRED);
		final int percent = !required ? AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_GRAY) : Color.parseColor("#FFFF0000");
		final EditTextStyleTask ctl = new EditTextStyleTask(view, required/*missing*/, meter, maximum, meter0, description, percent);
		
		AppHelper.runOnUiThread(ctl, this.activity);
	}
}
