/*
 * Wraps an optional encoded payload string; the byte-array constructor only rejects null input and
 * stores no string.
 */
package app.webview.assets;

import java.util.Objects;

public final class AssetPayload {

    public final String encodedPayload;

    public AssetPayload(byte[] binaryPayload) {
        Objects.requireNonNull(binaryPayload);
        encodedPayload = null;
    }

    public AssetPayload(String encodedPayload) {
        this.encodedPayload = encodedPayload;
    }
}
