/*
 * Declares four modes, and ordinal() follows the declaration order, so TwoPointCell is 0 and None
 * is 3.
 */
package app.base;

public enum PointMode {
    TwoPointCell,
    OnePoint,
    TwoPoint,
    None
}
