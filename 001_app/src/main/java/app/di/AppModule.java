package app.di;

/**
 * Hilt's ApplicationContextModule: the application the singleton component is built for. It is
 * both the @ApplicationContext Context and the Application binding.
 */
public final class AppModule {
    public final ComponentApplicationBase application;

    public AppModule(ComponentApplicationBase application) {
        this.application = application;
    }
}
