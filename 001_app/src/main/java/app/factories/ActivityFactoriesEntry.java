package app.factories;

/**
 * Hilt's DefaultViewModelFactories.ActivityEntryPoint, implemented by the activity component. Declares nothing: FactoryHelper reads ApplicationComponent directly.
 */
public interface ActivityFactoriesEntry {
}
