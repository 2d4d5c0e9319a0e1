/*
 * Declares the shared constant DEFAULT, zero, alongside what DefaultsBase provides.
 */
package app.resources;

public final class Defaults extends DefaultsBase {

    public static final int DEFAULT = 0;
}
