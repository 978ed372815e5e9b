/*
 * Stores a single ComponentProvider given at construction and contains no further logic.
 */
package app.di;

public final class ProviderWrapper {
    public final ComponentProvider provider;

    public ProviderWrapper(ComponentProvider provider) {
        this.provider = provider;
    }
}
