/*
 * Builds the application-level providers from one AppComponentImpl and produces a map of string
 * keys that are all set to true. The constructor passes ComponentProvider instances for indices 0
 * to 7 through ProviderFactory.create. createMap builds its map anew on every call rather than
 * keeping one.
 */
package app.di;

import app.inject.Provider;
import app.inject.ProviderFactory;
import app.inject.ProviderMap;

import com.google.common.collect.ImmutableMap;

public final class ApplicationComponent extends ComponentBase {
    public final AppComponentImpl component;
    public final ServiceComponent serviceComponent;
    /** container.PlayAction's assisted factory (di.ContainerViewModelProvider), index 0. */
    public final Provider containerViewModelProvider;
    /** The movie details' assisted factory (di.MovieDetailViewModelProvider), index 1. */
    public final Provider secondProvider;
    /** The show details' assisted factory (di.ShowDetailViewModelProvider), index 2. */
    public final Provider thirdProvider;
    /** FavoritesViewModel's assisted factory (di.PageViewModelProvider), index 3. */
    public final Provider favoritesFactoryProvider;
    public final Provider fifthProvider;
    public final Provider sixthProvider;
    public final Provider eighthProvider;

    /**
     * Every ComponentProvider receives the same component instance, and only the index differs
     * between them; the second argument is 0 in all eight.
     */
    public ApplicationComponent(AppComponentImpl component, ServiceComponent serviceComponent) {
        this.component = component;
        this.serviceComponent = serviceComponent;

        // Every provider here passes 0 as the second argument. Each stored field's ordinal name is
        // its index plus one, e.g. eighthProvider wraps index 7; index 0 is containerViewModelProvider.
        this.containerViewModelProvider = ProviderFactory.create(new ComponentProvider(component, 0, 0));
        this.secondProvider = ProviderFactory.create(new ComponentProvider(component, 1, 0));
        this.thirdProvider = ProviderFactory.create(new ComponentProvider(component, 2, 0));
        this.favoritesFactoryProvider = ProviderFactory.create(new ComponentProvider(component, 3, 0));
        this.fifthProvider = ProviderFactory.create(new ComponentProvider(component, 4, 0));
        this.sixthProvider = ProviderFactory.create(new ComponentProvider(component, 5, 0));
        ProviderFactory.create(new ComponentProvider(component, 6, 0));
        this.eighthProvider = ProviderFactory.create(new ComponentProvider(component, 7, 0));
    }

    /**
     * Each call returns a separate ProviderMap over a freshly built map, so two calls never hand
     * back the same map object.
     */
    public final ProviderMap createMap() {
        // The 24 entries match the expected size given to the builder. The keys keep their
        // insertion order, and putting the same key twice would make build() throw
        // IllegalArgumentException.
        ImmutableMap map =
                ImmutableMap.builderWithExpectedSize(24)
                        .put("xf.d", true)
                        .put("og.y", true)
                        .put("R4.i", true)
                        .put("d5.k", true)
                        .put("S4.d", true)
                        .put("bg.d", true)
                        .put("e5.F1", true)
                        .put("Bg.y", true)
                        .put("g5.d", true)
                        .put("h5.l", true)
                        .put("Bf.s", true)
                        .put("U4.o", true)
                        .put("T4.q", true)
                        .put("V4.l", true)
                        .put("W4.p", true)
                        .put("j5.j", true)
                        .put("k5.i", true)
                        .put("X4.k", true)
                        .put("l5.w", true)
                        .put("Cf.z", true)
                        .put("Bg.m0", true)
                        .put("Dg.f", true)
                        .put("Cg.r", true)
                        .put("Eg.F", true)
                        .build();
        return new ProviderMap(map);
    }
}
