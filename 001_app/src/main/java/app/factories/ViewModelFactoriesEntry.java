package app.factories;

/**
 * Hilt's HiltViewModelFactory.ViewModelFactoriesEntryPoint, implemented by the view-model component. Declares nothing: FactoryHelper reads ViewModelComponent's providers by key.
 */
public interface ViewModelFactoriesEntry {
}
