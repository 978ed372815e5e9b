package app.views;

/**
 * Hilt's ViewComponentBuilderEntryPoint role on the activity component. Declares nothing: no caller uses it.
 */
public interface ViewInjector {
}
