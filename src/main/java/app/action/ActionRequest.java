/*
 * Request type that passes its optional key, or null, to BaseRequest.
 */
package app.action;

public final class ActionRequest extends BaseRequest {

    public ActionRequest() {
        super(null);
    }

    public ActionRequest(String key) {
        super(key);
    }
}
