/*
 * Wraps a single ComponentProvider, fixed at construction, with no other state.
 */
package app.di;

public final class ProviderHandle {
    public final ComponentProvider provider;

    public ProviderHandle(ComponentProvider provider) {
        this.provider = provider;
    }
}
