package app.core;

/** A chart part that hosts a surface (the modifiable surface); it adds no members of its own. */
public interface SurfaceHost {
}
