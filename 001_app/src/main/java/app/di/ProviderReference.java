/*
 * Carries one final ComponentProvider reference and defines no methods.
 */
package app.di;

public final class ProviderReference {
    public final ComponentProvider provider;

    public ProviderReference(ComponentProvider provider) {
        this.provider = provider;
    }
}
