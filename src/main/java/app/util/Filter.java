/*
 * Single-method predicate interface: implementations decide whether a given object passes.
 */
package app.util;

public interface Filter {
    
    public boolean accept(Object item);
}
