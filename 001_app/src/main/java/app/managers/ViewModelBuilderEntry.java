package app.managers;

/**
 * Hilt's ViewModelComponentBuilderEntryPoint, implemented by the activity-retained component
 * (ServiceComponent). Declares nothing: FactoryHelper builds the ViewModelComponent directly.
 */
public interface ViewModelBuilderEntry {
}
