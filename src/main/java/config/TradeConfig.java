package config;

import app.config2.UrlBuilder;
import app.model2.ConnectionState;
import app.settings.MarketState;

/**
 * The chosen broker's trade profile (the hosts its trade config names). reload drops the loaded
 * profile, so the next config pass requests it again for brokerId (null keeps the current broker).
 */
public final class TradeConfig {
    public static void reload(String brokerId) {
        MarketState state = MarketState.getInstance();
        if (brokerId != null) state.currBrokerID = brokerId;
        UrlBuilder.getInstance().clearTradeProfile();
        state.setTradeStatus(ConnectionState.Disconnected);
    }
}
