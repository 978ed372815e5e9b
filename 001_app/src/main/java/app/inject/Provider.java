package app.inject;

/**
 * Dagger's Provider: every generated provider (switching providers and the memoizing wrappers
 * below) is one, and so also a javax.inject.Provider.
 */
public interface Provider<T> extends javax.inject.Provider<T> {
}
