package app.discovery

/** What the discovery screens are given their pieces through; app.di.DiscoveryProviderAdapter holds a ComponentProvider as one. */
interface DiscoveryProvider
