package app.context;

import app.di.AppComponentImpl;
import app.di.AppModule;
import app.di.ComponentApplicationBase;

import app.managers.ComponentSupplier;

/**
 * The application's component supplier: builds the singleton component around the application.
 * flag is kept as given (false for the application) and does not change what get() builds.
 */
public final class ApplicationContextProvider implements ComponentSupplier {
    public final ComponentApplicationBase application;
    public final boolean flag;

    public ApplicationContextProvider(ComponentApplicationBase application, boolean flag) {
        this.application = application;
        this.flag = flag;
    }

    /** Builds a new component on every call; ApplicationComponentManager calls it once. */
    @Override
    public Object get() {
        return new AppComponentImpl(new AppModule(application));
    }
}
