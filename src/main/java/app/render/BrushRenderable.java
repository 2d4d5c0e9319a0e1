/*
 * Fill paint returned by getPaint and taken by StyleCanvas fill calls.
 */
package app.render;

public interface BrushRenderable extends ColorStyle {

}
