package app.component;

/** A chart part grouped with the surface's components (surface, its control and render surface); it adds no members of its own. */
public interface ComponentGroup {
}
