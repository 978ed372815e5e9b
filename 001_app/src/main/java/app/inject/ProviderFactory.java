package app.inject;

/**
 * Dagger's SingleCheck, used for assisted factories: the delegate's first result is kept and
 * returned afterwards. Without a lock two threads may both build one, but only one is ever kept.
 */
public final class ProviderFactory<T> implements Provider<T> {
    private static final Object UNINITIALIZED = new Object();

    private volatile Provider<T> delegate;
    private volatile Object instance = UNINITIALIZED;

    private ProviderFactory(Provider<T> delegate) {
        this.delegate = delegate;
    }

    /** Wraps delegate once; a provider that already memoizes is returned as it is. */
    public static <T> Provider<T> create(Provider<T> delegate) {
        if (delegate == null) {
            throw new NullPointerException("delegate");
        }
        if (delegate instanceof ProviderFactory || delegate instanceof ProviderBuilder) {
            return delegate;
        }
        return new ProviderFactory<>(delegate);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object local = instance;
        if (local == UNINITIALIZED) {
            Provider<T> providerReference = delegate;
            if (providerReference == null) {
                // Another thread has stored its result and dropped the delegate meanwhile.
                local = instance;
            } else {
                local = providerReference.get();
                instance = local;
                delegate = null;
            }
        }
        return (T) local;
    }
}
