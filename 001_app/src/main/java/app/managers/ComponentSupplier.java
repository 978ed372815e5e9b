package app.managers;

/**
 * Hilt's ComponentSupplier: builds the singleton component; ApplicationComponentManager calls it
 * once.
 */
public interface ComponentSupplier {
    Object get();
}
