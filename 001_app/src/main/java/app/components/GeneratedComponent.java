package app.components;

/**
 * Hilt's GeneratedComponent: marks every generated component. Declares nothing.
 */
public interface GeneratedComponent {
}
