package presentation;

/**
 * A chart service annotations look up when attached: while one is there they get a renderer,
 * made after the source is prepared.
 */
public interface PresenterSource {
    void prepare();
}
