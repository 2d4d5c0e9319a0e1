package app.action;

import android.text.TextUtils;
import app.message.MessageType;
import app.model2.MarketCode;
import app.model2.PageId;
import app.model2.PageMode;
import app.protocol.ActionType;

public class BaseRequest extends BaseRecord {
    public String clientId;
    public String comment;
    public ActionType side;
    public String sessionId;
    public String market;
    public MessageType category2;
    public MarketCode route;
    public String code;

    /**
     * Only this form sets flags, exchange and category. The key form keeps the BaseRecord defaults
     * for these and sets name instead.
     */
    public BaseRequest(int flags, PageId pageId, PageMode pageMode) {
        super(pageId, pageMode);
        this.side = ActionType.None;
        this.category2 = MessageType.None;
        this.code = null;
        this.market = null;
        this.clientId = null;
        this.comment = null;
        this.route = MarketCode.None;
        this.sessionId = null;
        this.flags = flags;
    }

    public BaseRequest(String key) {
        // When TextUtils.isEmpty accepts key, name is stored as the empty string instead.
        if (TextUtils.isEmpty(key)) {
            key = "";
        }
        this.name = key;
        this.side = ActionType.None;
        this.category2 = MessageType.None;
        this.code = null;
        this.market = null;
        this.clientId = null;
        this.comment = null;
        this.route = MarketCode.None;
        this.sessionId = null;
    }
}
