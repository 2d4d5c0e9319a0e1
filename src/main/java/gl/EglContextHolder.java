/*
 * Holds an EGL display, config and context for an OpenGL ES 2.0 setup, together with its owner and
 * two injected helpers. release destroys the context before terminating the display and clears all
 * three handles. finalize calls release as a last resort.
 */
package gl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

public final class EglContextHolder {
    public final android.support.v4.media.StringCryptoUtils session;
    public final GlHost owner;
    public final android.support.v4.media.JsonUtils callbacks;
    public EGLDisplay display = null;
    public EGLConfig config = null;
    public EGLContext context = null;
    public final ColorStyle api;

    public EglContextHolder(GlHost owner, android.support.v4.media.JsonUtils callbacks, android.support.v4.media.StringCryptoUtils session) {
        // api is fixed to OpenGLES20 for every instance.
        this.api = ColorStyle.OpenGLES20;
        this.owner = owner;
        this.callbacks = callbacks;
        this.session = session;
    }

    /**
     * The context is destroyed while its display is still initialized, hence this order; nulling
     * the fields makes a second call do nothing.
     */
    public final void release() {
        if (context != null) {
            callbacks.getClass();
            EGL14.eglDestroyContext(display, context);
            context = null;
        }

        if (display != null) {
            EGL14.eglTerminate(display);
            display = null;
        }

        config = null;
    }

    @Override
    public final void finalize() throws Throwable {
        try {
            if (display != EGL14.EGL_NO_DISPLAY) {
                release();
            }
        } finally {
            super.finalize();
        }
    }
}
