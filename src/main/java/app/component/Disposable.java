package app.component;

/**
 * A resource (paint, texture, canvas) that holds native or GL memory until it is disposed.
 */
public interface Disposable {
    void dispose();
}
