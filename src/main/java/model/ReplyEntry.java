package model;

import app.reply.ErrorKind;

/**
 * The reply WebDataManager posts for a request that answers with a code and a message only.
 */
public final class ReplyEntry extends BaseEntry {
    public final ErrorKind errorKind;
    public String code = "";
    public String message = "";

    public ReplyEntry(int id, ErrorKind errorKind, boolean success) {
        super(id, success);
        this.errorKind = errorKind;
    }
}
