package app.factories;

/**
 * Hilt's HiltViewModelFactory.ActivityCreatorEntryPoint, implemented by the activity component. Declares nothing.
 */
public interface ActivityCreatorEntry {
}
