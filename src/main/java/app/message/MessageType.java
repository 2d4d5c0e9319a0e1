package app.message;

/**
 * Gateway (G2FF / G2SOF) message kinds. Code switches on the ordinals by number (request names in
 * DemoModeContent.getRequestName, routing in gateway UiTask and MessageDispatcher.dispatch), so
 * the order is fixed: each line starts with the ordinal of its first constant.
 */
public enum MessageType {
	/*  0 */ None, Error, Login, Logout, ForceLogout, HeartBeat, SystemParam, Rebuild,
	/*  8 */ FutTrdProdList, OptTrdProdList, NewOrder, MelbeLio, CancelOrder, OrderBook, OrderUpdate, OrderInstr,
	/* 16 */ TradeBook, TradeUpdate, Position, PositionUpdate, CashPosition, AccountInfo, AccountList, TrdProdList,
	/* 24 */ BankAccountList, CashTran, CashTranOTP, PendTranQuery, TransferList, CancelPendTran, MarketPrice, BasePriceUpdate,
	/* 32 */ PriceDepthUpdate, UnsubscribePrice, Ticker, TickerUpdate, ProductDef, InstrumentList, OptionSeries, TokenInfo,
	/* 40 */ VerifyOTP, DeviceToken, RetriveOTP, ChangePsw
}
