/*
 * A per-view-model component that binds the application component and one SavedStateHandle to 24
 * ServiceProvider instances. Each provider receives the application component, this component, and
 * its own index, so it can reach this component's public fields through that back reference. Every
 * new instance creates its own providers, so two instances built with different handles never
 * share a provider.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

/**
 * Each instance builds its own 24 providers, all tied to the savedStateHandle it was given.
 */
public final class ViewModelComponent extends ViewModelComponentBase {
    /**
     * The application-wide component; this same instance is also passed to each of the 24
     * providers.
     */
    public final AppComponentImpl singletonComponent;
    /**
     * The handle this component was built for. The field is final and never replaced, so every
     * provider sees the same handle.
     */
    public final SavedStateHandle savedStateHandle;
    public final ServiceProvider firstProvider;
    public final ServiceProvider secondProvider;
    public final ServiceProvider thirdProvider;
    public final ServiceProvider fourthProvider;
    public final ServiceProvider fifthProvider;
    public final ServiceProvider sixthProvider;
    public final ServiceProvider seventhProvider;
    public final ServiceProvider eighthProvider;
    public final ServiceProvider ninthProvider;
    public final ServiceProvider tenthProvider;
    public final ServiceProvider eleventhProvider;
    public final ServiceProvider twelfthProvider;
    public final ServiceProvider thirteenthProvider;
    public final ServiceProvider fourteenthProvider;
    public final ServiceProvider fifteenthProvider;
    public final ServiceProvider sixteenthProvider;
    public final ServiceProvider seventeenthProvider;
    public final ServiceProvider eighteenthProvider;
    public final ServiceProvider nineteenthProvider;
    public final ServiceProvider twentiethProvider;
    public final ServiceProvider twentyFirstProvider;
    public final ServiceProvider twentySecondProvider;
    public final ServiceProvider twentyThirdProvider;
    public final ServiceProvider twentyFourthProvider;

    /**
     * For example, while index 5 is being built, firstProvider through fifthProvider are already
     * set, and sixthProvider through twentyFourthProvider are still null.
     */
    public ViewModelComponent(
            AppComponentImpl component,
            ServiceComponent serviceComponent,
            SavedStateHandle savedStateHandle) {
        this.singletonComponent = component;
        this.savedStateHandle = savedStateHandle;

        // This component escapes before the constructor ends. component and savedStateHandle are
        // already assigned, but provider fields after the one being built stay null until the
        // constructor returns, so a provider must not read them while being created. Indices run
        // from 0 to 23 with no gaps. Each field name is its index plus one, e.g.
        // twentyFourthProvider is index 23.
        this.firstProvider = new ServiceProvider(component, this, 0);
        this.secondProvider = new ServiceProvider(component, this, 1);
        this.thirdProvider = new ServiceProvider(component, this, 2);
        this.fourthProvider = new ServiceProvider(component, this, 3);
        this.fifthProvider = new ServiceProvider(component, this, 4);
        this.sixthProvider = new ServiceProvider(component, this, 5);
        this.seventhProvider = new ServiceProvider(component, this, 6);
        this.eighthProvider = new ServiceProvider(component, this, 7);
        this.ninthProvider = new ServiceProvider(component, this, 8);
        this.tenthProvider = new ServiceProvider(component, this, 9);
        this.eleventhProvider = new ServiceProvider(component, this, 10);
        this.twelfthProvider = new ServiceProvider(component, this, 11);
        this.thirteenthProvider = new ServiceProvider(component, this, 12);
        this.fourteenthProvider = new ServiceProvider(component, this, 13);
        this.fifteenthProvider = new ServiceProvider(component, this, 14);
        this.sixteenthProvider = new ServiceProvider(component, this, 15);
        this.seventeenthProvider = new ServiceProvider(component, this, 16);
        this.eighteenthProvider = new ServiceProvider(component, this, 17);
        this.nineteenthProvider = new ServiceProvider(component, this, 18);
        this.twentiethProvider = new ServiceProvider(component, this, 19);
        this.twentyFirstProvider = new ServiceProvider(component, this, 20);
        this.twentySecondProvider = new ServiceProvider(component, this, 21);
        this.twentyThirdProvider = new ServiceProvider(component, this, 22);
        // The last index, 23, matches the 24 provider fields; a new provider needs a new field and
        // the next index, 24.
        this.twentyFourthProvider = new ServiceProvider(component, this, 23);
    }
}
