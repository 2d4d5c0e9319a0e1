/*
 * Holds seven buffer references typed as Object. The no-argument constructor leaves all null; the
 * int one allocates a single 4194304-byte direct ByteBuffer in native byte order and makes every
 * field a view of that same memory, so writes through one view are visible through any other
 * covering those bytes. intView and floatView span the whole buffer; the other five are float
 * slices beginning at fixed byte offsets.
 */
package app.ui4;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class VertexBuffers {
    public Object vertexBuffer;
    public Object normalBuffer;
    public Object colorBuffer;
    public Object texCoordBuffer;
    public Object indexBuffer;
    public Object floatView;
    public Object intView;

    public VertexBuffers() {
        this.vertexBuffer = null;
        this.normalBuffer = null;
        this.colorBuffer = null;
        this.texCoordBuffer = null;
        this.indexBuffer = null;
        this.floatView = null;
        this.intView = null;
    }

    public VertexBuffers(int bufferCount) {
        ByteBuffer bb = ByteBuffer.allocateDirect(4194304).order(ByteOrder.nativeOrder());
        this.intView = bb.asIntBuffer();
        this.floatView = bb.asFloatBuffer();

        ((Buffer) bb).position(0);
        this.vertexBuffer = bb.slice().asFloatBuffer();
        ((Buffer) bb).position(2097152);
        this.normalBuffer = bb.slice().asFloatBuffer();

        ((Buffer) bb).position(0);
        // colorBuffer starts at byte 0 like vertexBuffer, so the two cover the same memory.
        this.colorBuffer = bb.slice().asFloatBuffer();
        ((Buffer) bb).position(1398101);
        this.texCoordBuffer = bb.slice().asFloatBuffer();

        ((Buffer) bb).position(2796202);
        this.indexBuffer = bb.slice().asFloatBuffer();
    }
}
