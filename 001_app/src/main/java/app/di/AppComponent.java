/*
 * An empty marker type that the generated application component is cast through.
 */
package app.di;

public interface AppComponent {
}
