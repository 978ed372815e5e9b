/*
 * Keeps one ComponentProvider, set once in the constructor, and nothing else.
 */
package app.di;

public final class ProviderHolder {
    public final ComponentProvider provider;

    public ProviderHolder(ComponentProvider provider) {
        this.provider = provider;
    }
}
