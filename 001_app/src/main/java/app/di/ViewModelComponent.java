package app.di;

import androidx.lifecycle.T_2;

/**
 * Each instance builds its own 24 providers, all tied to the lifecycleOwner it was given.
 */
public final class ViewModelComponent extends ViewModelComponentBase {
    public final AppComponentImpl component;
    public final T_2 lifecycleOwner;
    public final ViewModelComponentProvider firstProvider;
    public final ViewModelComponentProvider secondProvider;
    public final ViewModelComponentProvider thirdProvider;
    public final ViewModelComponentProvider fourthProvider;
    public final ViewModelComponentProvider fifthProvider;
    public final ViewModelComponentProvider sixthProvider;
    public final ViewModelComponentProvider seventhProvider;
    public final ViewModelComponentProvider eighthProvider;
    public final ViewModelComponentProvider ninthProvider;
    public final ViewModelComponentProvider tenthProvider;
    public final ViewModelComponentProvider eleventhProvider;
    public final ViewModelComponentProvider twelfthProvider;
    public final ViewModelComponentProvider thirteenthProvider;
    public final ViewModelComponentProvider fourteenthProvider;
    public final ViewModelComponentProvider fifteenthProvider;
    public final ViewModelComponentProvider sixteenthProvider;
    public final ViewModelComponentProvider seventeenthProvider;
    public final ViewModelComponentProvider eighteenthProvider;
    public final ViewModelComponentProvider nineteenthProvider;
    public final ViewModelComponentProvider twentiethProvider;
    public final ViewModelComponentProvider twentyFirstProvider;
    public final ViewModelComponentProvider twentySecondProvider;
    public final ViewModelComponentProvider twentyThirdProvider;
    public final ViewModelComponentProvider twentyFourthProvider;

    public ViewModelComponent(
            AppComponentImpl component,
            ServiceComponent serviceComponent,
            T_2 lifecycleOwner) {
        this.component = component;
        this.lifecycleOwner = lifecycleOwner;

        // This component escapes before the constructor ends. component and lifecycleOwner are
        // already assigned, but provider fields after the one being built stay null until the
        // constructor returns, so a provider must not read them while being created. Indices run
        // from 0 to 23 with no gaps. Each field name is its index plus one, e.g.
        // twentyFourthProvider is index 23.
        this.firstProvider = new ViewModelComponentProvider(component, this, 0);
        this.secondProvider = new ViewModelComponentProvider(component, this, 1);
        this.thirdProvider = new ViewModelComponentProvider(component, this, 2);
        this.fourthProvider = new ViewModelComponentProvider(component, this, 3);
        this.fifthProvider = new ViewModelComponentProvider(component, this, 4);
        this.sixthProvider = new ViewModelComponentProvider(component, this, 5);
        this.seventhProvider = new ViewModelComponentProvider(component, this, 6);
        this.eighthProvider = new ViewModelComponentProvider(component, this, 7);
        this.ninthProvider = new ViewModelComponentProvider(component, this, 8);
        this.tenthProvider = new ViewModelComponentProvider(component, this, 9);
        this.eleventhProvider = new ViewModelComponentProvider(component, this, 10);
        this.twelfthProvider = new ViewModelComponentProvider(component, this, 11);
        this.thirteenthProvider = new ViewModelComponentProvider(component, this, 12);
        this.fourteenthProvider = new ViewModelComponentProvider(component, this, 13);
        this.fifteenthProvider = new ViewModelComponentProvider(component, this, 14);
        this.sixteenthProvider = new ViewModelComponentProvider(component, this, 15);
        this.seventeenthProvider = new ViewModelComponentProvider(component, this, 16);
        this.eighteenthProvider = new ViewModelComponentProvider(component, this, 17);
        this.nineteenthProvider = new ViewModelComponentProvider(component, this, 18);
        this.twentiethProvider = new ViewModelComponentProvider(component, this, 19);
        this.twentyFirstProvider = new ViewModelComponentProvider(component, this, 20);
        this.twentySecondProvider = new ViewModelComponentProvider(component, this, 21);
        this.twentyThirdProvider = new ViewModelComponentProvider(component, this, 22);
        this.twentyFourthProvider = new ViewModelComponentProvider(component, this, 23);
    }
}
