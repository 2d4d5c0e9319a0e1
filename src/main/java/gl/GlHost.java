package gl;

/** The GL surface that owns an EGL context (EglContextHolder.owner); it adds no members of its own. */
public interface GlHost {
}
