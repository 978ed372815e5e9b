package app.inject;

import java.util.Map;

import app.di.ViewModelKeyProvider;

/**
 * Dagger's LazyClassKeyMap: a map stored under class-name strings and read by Class, so the
 * classes themselves are not loaded to build it. ViewModelKeyProvider gives each class its key.
 */
public final class ProviderMap {
    public final Map<String, ?> map;

    public ProviderMap(Map<String, ?> map) {
        this.map = map;
    }

    public boolean containsKey(Class<?> type) {
        return map.containsKey(ViewModelKeyProvider.keyOf(type));
    }

    /** Returns null when type has no entry. */
    public Object get(Class<?> type) {
        return map.get(ViewModelKeyProvider.keyOf(type));
    }
}
