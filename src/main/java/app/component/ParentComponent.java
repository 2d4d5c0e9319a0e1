package app.component;

/** A chart part that holds child components (the modifiable surface); it adds no members of its own. */
public interface ParentComponent {
}
