package app.trade;


import android.text.TextUtils;
import app.config2.PendingQueues;
import app.model2.OrderField;
import app.model2.OrderSide;
import app.model2.OrderStatus;
import app.action.BaseRecord;
import app.action.BaseRequest;
import app.action.OrderDetail;
import app.lang.Language;
import app.order.Account;
import app.order.CurrencyBalance;
import app.order.Entitlement;
import app.order.Order;
import app.order.Order3;
import app.order.Position;
import app.order.PriceBar;
import app.order.StockPosition;
import app.order.Transaction;
import app.protocol.ActionType;
import app.protocol.FieldKey;
import app.protocol.FieldMap;
import app.protocol.Message2;
import app.protocol.MessageType;
import app.protocol.RequestGroup;
import app.settings.MarketState;
import app.settings.TradingDataCache;
import app.res.BaseApplication;
import model.AlertRecord;
import model.ChartSeries;
import model.PriceQuote;
import model.ProductEntry;

/**
 * Applies G2 replies and pushes to TradingDataCache: ORDER blocks are orders (keyed by
 * REF_SEQ_NUM), ORDER_DETAIL blocks their executions (REF_NUM), STOCK_HOLDING blocks holdings
 * (CLIENT_ID, STOCK_CODE, MARKET_ID), CASH_HOLDING blocks cash (CLIENT_ID, CURRENCY) and PENDING_TRANS blocks
 * pending transactions (REF_NUM, CLIENT_ID), RIGHTS_FOR_SUB blocks the rights open for subscription (CLIENT_ID, ENTITLEMENT_ID)
 * and AUTO_PORTFOLIO blocks the auto portfolio's positions (CLIENT_ID, STOCK_CODE); a CLIENT_INFO block gives the account's contact (EMAIL).
 */
public final class TradeMessageHandler {

	public final PendingQueues queues = PendingQueues.getInstance();
	public final TradingDataCache cache = TradingDataCache.getInstance();
	public final TradeProcessThread worker;

	public TradeMessageHandler() {
		this.worker = new TradeProcessThread(this);
		this.worker.start();
	}

	/** The login reply: its TargetCompID is the session id. */
	public final void acceptResponse(Message2 message) {
		if (message != null && message.type == ActionType.Login && message.complete) {
			MarketState state = MarketState.getInstance();
			state.sessionId = message.target;
			state.sessionKey = message.target; // the session the e-service pages take (BrowserFragment's sessionKey)
			state.hasTradeSession = true;
			// the account's quotation service (NetworkMgr refuses an HK trade login without one)
			FieldMap fields = message.findFieldMap(MessageType.DEFAULT);
			state.quotationService = fields == null ? null : fields.getRawString(FieldKey.INFO_TYPE);
			state.tradeSessionId = fields == null ? null : fields.getRawString(FieldKey.CHANNEL_ID); // the session's trade channel (getTradeAccountId: the transfer queries need it)
			if (fields != null) state.setCurrClientID(fields.getString(FieldKey.CLIENT_ID)); // the trading account the trade pages query
			state.passwordSet = fields == null || !fields.getBoolean(FieldKey.CHANGE_PWD_FLAG, false); // else the password must be changed first (ForceChgPW)
			java.util.ArrayList<String> accounts = new java.util.ArrayList<>(); // the login's trading accounts: the account picker's list
			for (Object group : message.findGroups(MessageType.TRADE_ACCOUNT)) {
				for (Object map : ((RequestGroup) group).orders) {
					String id = ((FieldMap) map).getString(FieldKey.CLIENT_ID);
					accounts.add(id);
					TradingDataCache.getInstance().getOrCreateClient(id, true).isEnabled = true; // the login's accounts are active (cash transfer needs an enabled client)
				}
			}
			state.setClientGroups(accounts, false, false);
			state.setLastClientID(state.currClientID); // the equity account the profile's account row and menu show (the gateway logins set their last ids so)
		}
	}

	public final void handleMessage(Message2 message) {
		if (message == null) {
			return;
		}
		if (message.type == ActionType.MktStatusRebuild || message.type == ActionType.MktStatusUpdate) {
			// the trade server's business date: the SI_G2Trade group's date, which the pending-transaction and transfer queries send
			FieldMap fields = message.findFieldMap(MessageType.DEFAULT);
			app.message2.MarketData group = MarketState.getInstance().findStockGroup("SI_G2Trade");
			if (fields != null && group != null && fields.containsKey(FieldKey.BUSINESS_DATE)) {
				group.setSrvDate(fields.getDate(FieldKey.BUSINESS_DATE, "yyyyMMdd", MarketState.getInstance().marketIndex)); // the offset the queries format it with
			}
		}
		for (Object item : message.groups) {
			RequestGroup group = (RequestGroup) item;
			synchronized (group.orders) {
				for (Object map : group.orders) {
					apply(group.type, (FieldMap) map);
				}
				if (group.type == MessageType.AUTO_PORTFOLIO && !group.orders.isEmpty()) summary((FieldMap) group.orders.get(group.orders.size() - 1)); // once the reply's positions are in
			}
		}
		if (message.type == ActionType.ChangeLoginPW && message.complete) {
			MarketState state = MarketState.getInstance();
			app.action.BaseRecord request = state.findTradeCode(message.seqNo);
			if (request instanceof app.action.SimpleRecord) {
				// the new password the request carries (ClickDispatcher2) is the login's now: kept as onLoginResult keeps it, for the next start's login
				state.loginPassword = state.activeLoginPassword = ((app.action.SimpleRecord) request).value;
				app.config2.LoginPrefs.saveSessionPrefs();
			}
			if (!state.passwordSet) {
				state.passwordSet = true; // the login password is set now, as the dispatcher raises the futures one
				state.notifyChanged(OrderField.IsSetPassword);
			}
		}
		this.cache.notifyObservers(OrderField.Orders);
		reply(message);
	}

	/** The reply to a page's request (its seqNo names the request): the page that asked gets its outcome. */
	private void reply(Message2 message) {
		MarketState state = MarketState.getInstance();
		BaseRecord request = state.findTradeCode(message.seqNo);
		if (!(request instanceof BaseRequest)) {
			return;
		}
		state.releaseTradeCode(message.seqNo);
		BaseRequest req = (BaseRequest) request;
		ProductEntry value = message.type == ActionType.BuyingPower ? new PriceQuote(req.flags, message.type, message.complete)
			: message.type == ActionType.ConfirmOrder && req instanceof OrderDetail ? confirmation((OrderDetail) req, message)
			: message.type == ActionType.NewOrder || message.type == ActionType.MelbeLio || message.type == ActionType.CancelOrder || message.type == ActionType.CashTransfer ? new AlertRecord(req.flags, message.type, message.complete)
			: new ProductEntry(req.flags, message.type, message.complete);
		FieldMap fields = message.findFieldMap(MessageType.DEFAULT);
		if (value instanceof AlertRecord) { // the result the display helper tells of: the order (the reply's ORDER block, else the order asked about), a transfer's journal (REF_NUM)
			RequestGroup placed = message.findGroup(MessageType.ORDER);
			((AlertRecord) value).alertText = placed != null && !placed.orders.isEmpty() ? ((FieldMap) placed.orders.get(0)).getString(FieldKey.REF_SEQ_NUM) : req.code;
			((AlertRecord) value).alertKey = message.type == ActionType.CashTransfer ? (fields == null ? null : fields.getString(FieldKey.REF_NUM)) : ((AlertRecord) value).alertText;
		}
		if (value instanceof PriceQuote && fields != null) {
			((PriceQuote) value).volume = fields.getLong(FieldKey.ORDER_QTY); // the most the ticket's order can take
			((PriceQuote) value).ask = ((PriceQuote) value).bid = ((PriceQuote) value).buyingPower = fields.getDouble(FieldKey.MV_TRANSFER_AMT); // the cash it may spend: the amend page's Buying Power (ask) and Avail Balance (bid)
		}
		RequestGroup instrument = message.type == ActionType.InstrumentInfo ? message.findGroup(MessageType.STOCK_INSTRUMENT) : null;
		app.quote3.Quote2 asked = instrument == null || instrument.orders.isEmpty() ? null : app.settings.MarketDataStore.getInstance().getStockList(req.symbol, false);
		if (asked != null) asked.setTradeExchangeRaw(((FieldMap) instrument.orders.get(0)).getString(FieldKey.MARKET)); // the stock's market, which keys its holding (STOCK_HOLDING's MARKET_ID): the amend page's holding query and Position / Sellable Qty (MelbeLioFragment2.reloadPosition)
		value.code = req.name; // the client id the page sent the request for
		value.ref1 = req.name;
		value.ref2 = req.comment;
		value.symbol = req.comment; // the symbol a page asked about (the ticket's instrument request)
		value.ref3 = req.sessionId;
		value.requestCode = message.remark;
		value.statusText = message.text;
		value.serverDate = message.getDate(state.timeZoneOffset);
		((BaseApplication) BaseApplication.appContext).displayHelper.publish(value);
	}

	/** A ConfirmOrder reply as the ticket's confirmation shows it: the order asked about (the ticket's OrderDetail), the reply's
	 * consideration and currency, and its charges (COMMISSION_DETAIL maps: REMARK name, MV_TRANSFER_AMT amount). */
	private static ChartSeries confirmation(OrderDetail req, Message2 message) {
		ChartSeries c = new ChartSeries(req.flags, message.type, message.complete);
		c.seriesVisible = req.isOpen;
		c.seriesCode = req.remark;
		c.scaledBid = req.price;
		c.volume = req.timestamp;
		c.value = req.price * req.timestamp;
		FieldMap d = message.findFieldMap(MessageType.DEFAULT);
		if (d != null) {
			c.total = d.getDouble(FieldKey.MV_TRANSFER_AMT);
			c.seriesSymbol = d.getString(FieldKey.CURRENCY);
		}
		c.deviation = 0;
		RequestGroup charges = message.findGroup(MessageType.COMMISSION_DETAIL);
		if (charges != null) {
			synchronized (charges.orders) {
				for (Object map : charges.orders) {
					PriceBar charge = new PriceBar();
					charge.label.setText(Language.English, ((FieldMap) map).getString(FieldKey.REMARK));
					charge.low = ((FieldMap) map).getDouble(FieldKey.MV_TRANSFER_AMT);
					c.deviation += charge.low;
					c.points.add(charge);
				}
			}
		}
		return c;
	}

	private void apply(MessageType type, FieldMap fields) {
		switch (type) {
			case ORDER: {
				String ref = fields.getString(FieldKey.REF_SEQ_NUM);
				// a new order joins the list (upsertOrder, below) with its fields set: the history page caches a quote per order's code as the list grows
				Order3 order = this.cache.getOrCreateOrder(ref, false, false, false);
				final boolean added = order == null; // a cached order is updated in place: upserting it would merge it into itself, and Order3.setExecs given its own list empties it
				if (added && !TextUtils.isEmpty(ref)) order = new Order3(ref);
				if (order == null) {
					return;
				}
				order.setClientId(fields.getString(FieldKey.CLIENT_ID));
				order.setOrderRefNum(fields.getString(FieldKey.REF_SEQ_NUM)); // the reference the order pages show
				int offset = MarketState.getInstance().timeZoneOffset; // input and last instruction times (details; the history's date range)
				if (fields.containsKey(FieldKey.CREATED_TIME)) order.setInputTime(fields.getDate(FieldKey.CREATED_TIME, "yyyyMMdd-HHmmss", offset));
				if (fields.containsKey(FieldKey.UPDATED_TIME)) order.setLastInstrTime(fields.getDate(FieldKey.UPDATED_TIME, "yyyyMMdd-HHmmss", offset));
				if (fields.containsKey(FieldKey.GOOD_TILL_DATE)) { // the order book shows orders valid on the trade date
					order.validity.setTime(fields.getDate(FieldKey.GOOD_TILL_DATE, "yyyyMMdd", MarketState.getInstance().marketIndex).getTime());
				}
				order.setSymbol(fields.getString(FieldKey.STOCK_CODE));
				order.setMarket(app.util.AppHelper.getMarket("." + fields.getString(FieldKey.MARKET_ID))); // as a holding's: HK is Local, so the order book's row and its subscription name the same quote
				order.setBsType("S".equals(fields.getString(FieldKey.BUY_SELL)) ? OrderSide.Sell : OrderSide.Buy);
				order.setRawPrice(fields.getDouble(FieldKey.PRICE));
				order.qty = fields.getLong(FieldKey.ORDER_QTY);
				order.setOrderType(fields.getRawString(FieldKey.ORDER_TYPE_EXCHANGE)); // the amend page takes its price code from it
				order.originalQty = order.qty;
				order.setStatus(status(fields.getString(FieldKey.STATUS)));
				order.setRawStatus(order.status); // its detailed status (the history's status column), as MessageDispatcher sets both
				order.execQty = fields.getLong(FieldKey.EXEC_QTY); // the record's executed quantity, average price, matches and origin (the history and details pages)
				order.rawAvgPrice = fields.getDouble(FieldKey.AVG_PRICE);
				order.updateAvgPrice();
				order.matches = fields.getInt(FieldKey.MATCHES);
				order.origin = fields.getRawString(FieldKey.ORIGINATE);
				order.outstanding = fields.getLong(FieldKey.OUTSTANDING_QTY); // none once it is cancelled
				if (added) this.cache.upsertOrder(order, false, false);
				break;
			}
			case ORDER_DETAIL: {
				Order3 order = this.cache.getOrCreateOrder(fields.getString(FieldKey.REF_SEQ_NUM), false, false, false);
				Order exec = order == null ? null : order.getOrAddExec(fields.getString(FieldKey.REF_NUM));
				if (exec == null) {
					return;
				}
				exec.rawPrice = fields.getDouble(FieldKey.PRICE);
				exec.updatePrice();
				exec.setExecQty(fields.getLong(FieldKey.ORDER_QTY));
				if (fields.containsKey(FieldKey.CREATED_TIME_FOR_DETAIL)) exec.setExecTime(fields.getDate(FieldKey.CREATED_TIME_FOR_DETAIL, "yyyyMMdd-HHmmss", MarketState.getInstance().timeZoneOffset)); // the fill's time
				long done = 0;
				double value = 0; // the executions' amount: the order's average price
				synchronized (order.execs) {
					for (Object e : order.execs) {
						done += Math.max(((Order) e).execQty, 0L);
						value += ((Order) e).rawPrice * Math.max(((Order) e).execQty, 0L);
					}
				}
				order.execQty = done;
				order.rawAvgPrice = done > 0 ? value / done : Double.NaN;
				if (order.outstanding > 0) { // a cancelled or completed order has none outstanding: it keeps its status
					order.outstanding = Math.max(order.qty - done, 0L);
					order.setStatus(order.outstanding == 0 ? OrderStatus.FF : OrderStatus.PF);
					order.setRawStatus(order.status);
				}
				order.updateAvgPrice();
				break;
			}
			case STOCK_HOLDING: {
				StockPosition holding = this.cache.getOrCreateStockHolding(fields.getString(FieldKey.CLIENT_ID),
					app.util.AppHelper.formatCode(fields.getString(FieldKey.STOCK_CODE), 2), fields.getString(FieldKey.MARKET_ID), true);
				if (holding != null) {
					// the reply's values as an update, which applyChanges writes and notifies field by field
					StockPosition update = new StockPosition(holding.accountId, holding.stockCode, holding.subAccount);
					update.market = app.util.AppHelper.getMarket("." + fields.getString(FieldKey.MARKET_ID)); // HK: Local, whose codes the quotes and the ticket read as "700.HK"
					update.onHandQty = fields.getLong(FieldKey.ORDER_QTY);
					update.settledQty = update.onHandQty;
					update.ledgerBalQty = update.onHandQty; // the held quantity, on sale or not: the row stays while the account holds the stock
					update.availQty = fields.getLong(FieldKey.AVAIL_QTY); // less what open sells hold (the ticket's sell limit)
					update.totalCost = fields.getDouble(FieldKey.PRICE); // the average cost
					update.nominal = fields.getDouble(FieldKey.LAST_PRICE);
					update.stockMarketValue = fields.getDouble(FieldKey.MARKET_VALUE);
					update.realizedPL = fields.getDouble(FieldKey.PROFIT_LOSS);
					holding.applyChanges(update);
					holding.updateValidity(); // a held quantity makes the row show (PositionListView shows valid holdings)
				}
				break;
			}
			case CASH_HOLDING: {
				CurrencyBalance cash = this.cache.getAccountSubGroup(fields.getString(FieldKey.CLIENT_ID),
					fields.getString(FieldKey.CURRENCY), true);
				if (cash != null) {
					cash.cashBalance = fields.getDouble(FieldKey.MV_TRANSFER_AMT);
					cash.availBalance = fields.getDouble(FieldKey.AVAIL_CASH); // less what open buys hold
					cash.frozenAmount = fields.getDouble(FieldKey.CASH_ON_HOLD); // Cash On Hold: the balance fields the portfolio's summary reads
					cash.taxAmount = fields.getDouble(FieldKey.WITHDRAWABLE_AMT); // Max Withdrawable Amt
					cash.lockedAdj = fields.getDouble(FieldKey.PURCHASING_POWER); // Max Buying Power
					cash.grossAmount = fields.getDouble(FieldKey.ACCRUED_INTEREST); // Accrued Interest
					cash.notifyObservers(OrderField.AvailCashBalance);
					cash.notifyObservers(OrderField.AvailStockMarketValue);
					cash.notifyObservers(OrderField.CashOnHold);
					cash.notifyObservers(OrderField.AvailBalance); // the page's Max Withdrawable Amt
					cash.notifyObservers(OrderField.PurchasingPower);
					cash.notifyObservers(OrderField.AccruedInterest);
					Account account = this.cache.getAccountGroup(cash.accountId, false);
					if (fields.containsKey(FieldKey.MARKET_VALUE)) { // the holdings' totals, in the balance fields the portfolio's summary reads
						cash.exchangeFee = fields.getDouble(FieldKey.MARKET_VALUE);
						cash.futuresAdj = account.loanAmount = fields.getDouble(FieldKey.PROFIT_LOSS);
						cash.notifyObservers(OrderField.TotalPL);
						cash.notifyObservers(OrderField.BuySellConsideration);
					}
					account.addSymbol(cash.currency); // the account's currency list (the portfolio's currency box)
					account.notifyObservers(OrderField.CurrencyList);
					if (fields.containsKey(FieldKey.MIN_TRAN_AMT)) { // the transfer query's (UQ280) limits, kept where the gateway's cash rows put them (MessageDispatcher.handleCashPosition): the transfer form's Confirm checks them
						account.taxTotal = fields.getDouble(FieldKey.MIN_TRAN_AMT);
						account.interestAccrued = fields.getDouble(FieldKey.MAX_DAILY_TRAN_AMT);
						account.dividendDue = fields.getDouble(FieldKey.USED_DAILY_TRAN_AMT);
						account.buyingPower = fields.getDouble(FieldKey.WITHDRAWABLE_AMT);
					}
				}
				break;
			}
			case PENDING_TRANS: {
				Transaction trans = new Transaction(fields.getString(FieldKey.REF_NUM), fields.getString(FieldKey.CLIENT_ID));
				trans.setTransCode(fields.getString(FieldKey.TRANS_TYPE));
				String code = fields.getString(FieldKey.STATUS); // the gateway's codes (MessageDispatcher.applyTransferField): E/P pending, D cancelled
				trans.status = "P".equals(code) || "E".equals(code) ? 2 : "D".equals(code) ? 8 : "F".equals(code) ? 10 : "S".equals(code) ? 9 : 1;
				trans.amount = fields.getDouble(FieldKey.MV_TRANSFER_AMT);
				trans.setTransDate(fields.getDate(FieldKey.CREATED_TIME, "yyyyMMdd-HHmmss", MarketState.getInstance().timeZoneOffset));
				this.cache.upsertPendingTransaction(trans);
				this.cache.notifyObservers(OrderField.PendingTransactions); // a merged row (e.g. cancelled) changes what the page lists
				break;
			}
			case RIGHTS_FOR_SUB: {
				Entitlement ent = new Entitlement(fields.getString(FieldKey.CLIENT_ID), fields.getString(FieldKey.ENTITLEMENT_ID));
				ent.entId = ent.name;
				ent.stockCode = fields.getString(FieldKey.STOCK_CODE);
				ent.price = ent.rawPrice = fields.getDouble(FieldKey.PRICE);
				ent.exercisableQty = fields.getLong(FieldKey.EXERCISABLE_QTY);
				synchronized (this.cache.rightSubscriptions) {
					int pos = this.cache.rightSubscriptions.indexOf(ent);
					if (pos < 0) this.cache.rightSubscriptions.add(ent);
					else ((Entitlement) this.cache.rightSubscriptions.get(pos)).merge(ent);
				}
				this.cache.notifyObservers(OrderField.EvnoTra);
				break;
			}
			case AUTO_PORTFOLIO: {
				Position pos = new Position(fields.getString(FieldKey.CLIENT_ID), fields.getString(FieldKey.STOCK_CODE));
				pos.availQty = fields.getLong(FieldKey.ORDER_QTY);
				pos.marketPriceRaw = fields.getDouble(FieldKey.PRICE);
				pos.updateMarketPrice();
				pos.marketValue = pos.availQty * pos.marketPrice;
				synchronized (this.cache.autoPortfolios) {
					int at = this.cache.autoPortfolios.indexOf(pos);
					if (at < 0) this.cache.autoPortfolios.add(pos);
					else ((Position) this.cache.autoPortfolios.get(at)).mergeFrom(pos);
				}
				break;
			}
			case AUTH_PERSON_INFO: { // the account's authorised person (REF_NUM its id, STOCK_NAME its name), whom ClientInfoFragment shows
				String id = fields.getString(FieldKey.CLIENT_ID);
				app.order.ClientProfile person = new app.order.ClientProfile(id, fields.getString(FieldKey.REF_NUM));
				person.clientName.setText(Language.English, fields.getRawString(FieldKey.STOCK_NAME));
				this.cache.getOrCreateClient(id, true).authPersonId = person.key.second;
				this.cache.upsertAuthPerson(person, false);
				break;
			}
			case BANK_ACCOUNT: { // the client's bank account: MV_PAYEE its number, REMARK the bank (the cash transfer's payee)
				app.order.BankAccount bank = new app.order.BankAccount(fields.getString(FieldKey.CLIENT_ID), fields.getString(FieldKey.MV_PAYEE));
				bank.accountNo = bank.name;
				bank.bankName = fields.getString(FieldKey.REMARK);
				this.cache.updateBankAccounts(new java.util.ArrayList<>(java.util.List.of(bank)));
				break;
			}
			case ORDER_TYPE_LIST: { // an exchange's order type (EXCHANGE_ID its group, STOCK_NAME its name; CHECK_GOOD_TILL_DATE "T": it may be good till a date), as MessageDispatcher fills the gateways' groups: the ticket's choice, the settings' list
				MarketState state = MarketState.getInstance();
				String ot = fields.getRawString(FieldKey.ORDER_TYPE_EXCHANGE);
				state.registerStockGroup(fields.getRawString(FieldKey.EXCHANGE_ID), false);
				app.message2.MarketData group = state.findStockGroup(fields.getRawString(FieldKey.EXCHANGE_ID));
				if (group == null) break;
				group.addOrderType(ot);
				if (fields.getBoolean(FieldKey.CHECK_GOOD_TILL_DATE, false) && !group.allowGtdOrderTypes.contains(ot)) group.allowGtdOrderTypes.add(ot);
				state.addSupportOrderType(ot);
				for (Language language : Language.values()) state.putQuoteValue(ot, fields.getRawString(FieldKey.STOCK_NAME), language); // the server names a type once: each language shows that name
				break;
			}
			case EXCHG_GOOD_TILL_DATE: { // a date the exchange's orders may be good till (EXCHANGE_ID, GOOD_TILL_DATE): the ticket's dates
				app.message2.MarketData group = MarketState.getInstance().findStockGroup(fields.getRawString(FieldKey.EXCHANGE_ID));
				if (group == null) break;
				java.util.ArrayList dates = new java.util.ArrayList(group.gtds);
				dates.add(fields.getDate(FieldKey.GOOD_TILL_DATE, "yyyyMMdd", MarketState.getInstance().marketIndex));
				group.setGtds(dates);
				break;
			}
			case CLIENT_INFO: {
				app.order.TradingAccount client = this.cache.getOrCreateClient(fields.getString(FieldKey.CLIENT_ID), true);
				if (client != null && fields.containsKey(FieldKey.EMAIL)) client.email = fields.getString(FieldKey.EMAIL);
				break;
			}
			default:
				break;
		}
	}

	/** The auto portfolio's summary: its start (BEGIN_DATE), its positions' market value. */
	private void summary(FieldMap fields) {
		String client = fields.getString(FieldKey.CLIENT_ID);
		app.order.AccountSummary sum = new app.order.AccountSummary(client);
		sum.startingDate = fields.getDate(FieldKey.BEGIN_DATE, "yyyyMMdd-HHmmss", MarketState.getInstance().timeZoneOffset);
		sum.totalMarketValue = 0;
		for (Object p : this.cache.getAutoPortfolios(client)) sum.totalMarketValue += ((Position) p).marketValue;
		this.cache.putSymbolInfo(client, sum);
		this.cache.notifyObservers(OrderField.AutoPortfolios);
	}

	private static OrderStatus status(String code) {
		for (OrderStatus s : OrderStatus.values()) {
			if (s.name().equals(code)) {
				return s;
			}
		}
		return OrderStatus.Unknown;
	}
}
