package app.pages;

/**
 * A generated injector entry point of the activity component. Declares nothing: no caller injects through it.
 */
public interface PageInjector {
}
