package app.managers;

/**
 * Hilt's ActivityComponentBuilderEntryPoint, implemented by the activity-retained component
 * (ServiceComponent). Declares nothing: ActivityComponentManager builds the activity component
 * from the retained one directly.
 */
public interface ActivityBuilderEntry {
}
