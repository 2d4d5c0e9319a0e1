/*
 * Fixed set of eleven language constants, ending with None.
 */
package app.lang;

public enum Language
{
    English,
    TraditionalChinese,
    SimplifiedChinese,
    Thai,
    Vietnam,
    Bahasa,
    Japanese,
    Korean,
    French,
    Spanish,
    None;

}
