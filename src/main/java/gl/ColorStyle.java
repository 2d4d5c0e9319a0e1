package gl;

/** The GL API an EGL context is made for. */
public enum ColorStyle {
    OpenGLES20
}
