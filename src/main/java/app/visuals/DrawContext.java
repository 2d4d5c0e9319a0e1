package app.visuals;

/** A drawing helper a series takes from its services for one draw pass; it adds no members of its own. */
public interface DrawContext {
}
