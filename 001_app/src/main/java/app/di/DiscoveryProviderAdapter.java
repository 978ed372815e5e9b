/*
 * Implements DiscoveryProvider by holding one ComponentProvider and declares no methods of its
 * own.
 */
package app.di;

import app.discovery.DiscoveryProvider;

public final class DiscoveryProviderAdapter implements DiscoveryProvider {
    public final ComponentProvider provider;

    public DiscoveryProviderAdapter(ComponentProvider provider) {
        this.provider = provider;
    }
}
