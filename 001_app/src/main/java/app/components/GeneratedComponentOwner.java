package app.components;

/**
 * Hilt's GeneratedComponentManager: an Android class (or its component manager) that owns a
 * generated component.
 */
public interface GeneratedComponentOwner {
    /** The same component on every call; it is built on the first one. */
    Object generatedComponent();
}
