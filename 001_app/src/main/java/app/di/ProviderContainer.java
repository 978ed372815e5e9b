/*
 * Holds one ComponentProvider in a final field and adds no behaviour.
 */
package app.di;

public final class ProviderContainer {
    public final ComponentProvider provider;

    public ProviderContainer(ComponentProvider provider) {
        this.provider = provider;
    }
}
