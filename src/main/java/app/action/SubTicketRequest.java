package app.action;

import app.model2.PageId;
import app.model2.PageMode;

public class SubTicketRequest extends BaseRecord {

    /**
     * Every instance gets exchange RightSubTicket and mode None, whatever i is.
     */
    public SubTicketRequest(int i) {
        super(PageId.RightSubTicket, PageMode.None);
    }
}
