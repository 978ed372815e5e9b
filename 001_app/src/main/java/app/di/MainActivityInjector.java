package app.di;

/**
 * Hilt's Mobile1001Activity_GeneratedInjector, implemented by the activity component. Declares
 * nothing: ActivityContextListener fills the activity's fields from the component itself.
 */
public interface MainActivityInjector {
}
