/*
 * A component that keeps the application component, a reference to itself, and one provider that
 * ProviderBuilder creates from a ThumbnailSource built with 20. It implements the
 * activity-builder, view-model-builder, and generated-component interfaces.
 */
package app.di;

import app.components.GeneratedComponent;

import app.inject.Provider;
import app.inject.ProviderBuilder;

import app.managers.ActivityBuilderEntry;
import app.managers.ViewModelBuilderEntry;

import app.sources.ThumbnailSource;

public final class ServiceComponent
        implements ActivityBuilderEntry, ViewModelBuilderEntry, GeneratedComponent {
    public final AppComponentImpl component;

    public final ServiceComponent self = this;

    public final Provider provider;

    public ServiceComponent(AppComponentImpl component) {
        this.component = component;

        this.provider =
                ProviderBuilder.create(new ThumbnailSource(20));
    }
}
