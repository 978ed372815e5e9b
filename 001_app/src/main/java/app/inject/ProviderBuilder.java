package app.inject;

/**
 * Dagger's DoubleCheck: a scoped provider. The delegate runs at most once, under a lock, and every
 * later get() returns the same instance from any thread.
 */
public final class ProviderBuilder<T> implements Provider<T> {
    private static final Object UNINITIALIZED = new Object();

    private volatile Provider<T> delegate;
    private volatile Object instance = UNINITIALIZED;

    private ProviderBuilder(Provider<T> delegate) {
        this.delegate = delegate;
    }

    /** Wraps delegate once; a provider that already memoizes is returned as it is. */
    public static <T> Provider<T> create(Provider<T> delegate) {
        if (delegate == null) {
            throw new NullPointerException("delegate");
        }
        if (delegate instanceof ProviderBuilder) {
            return delegate;
        }
        return new ProviderBuilder<>(delegate);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    instance = result;
                    // The delegate is dropped once it has been used.
                    delegate = null;
                }
            }
        }
        return (T) result;
    }
}
