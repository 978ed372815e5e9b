package app.managers;

import app.components.GeneratedComponentOwner;

/**
 * Builds the singleton component on the first generatedComponent() call, with double-checked
 * locking, and returns that same component afterwards.
 */
public final class ApplicationComponentManager implements GeneratedComponentOwner {
    private volatile Object component;

    private final Object componentLock = new Object();

    private final ComponentSupplier componentCreator;

    public ApplicationComponentManager(ComponentSupplier componentCreator) {
        this.componentCreator = componentCreator;
    }

    @Override
    public Object generatedComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = componentCreator.get();
                }
            }
        }
        return component;
    }
}
