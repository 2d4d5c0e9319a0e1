package app.resources;

/** Base of Defaults; it holds no constants of its own. */
public class DefaultsBase {
}
