package app.di;

/**
 * Dagger's LazyClassKeyProvider for the 24 view models: the keys of ApplicationComponent.createMap
 * are class names from the shrunk build, so each is paired with the view-model class it stands
 * for. Position i is ServiceProvider's index i.
 */
public final class ViewModelKeyProvider {
    public static final String[] KEYS = {
        "xf.d", "og.y", "R4.i", "d5.k", "S4.d", "bg.d", "e5.F1", "Bg.y",
        "g5.d", "h5.l", "Bf.s", "U4.o", "T4.q", "V4.l", "W4.p", "j5.j",
        "k5.i", "X4.k", "l5.w", "Cf.z", "Bg.m0", "Dg.f", "Cg.r", "Eg.F"
    };

    public static final String[] CLASS_NAMES = {
        "app.main.MainViewModel",
        "app.player.PlayerViewModel",
        "accountsettings.AccountSettingsViewModel",
        "tracking.TrackingViewModel",
        "accountinfo.AccountInfoViewModel",
        "category.CategoryViewModel",
        "home.HomeViewModel",
        "app.subscription.ui.ManageSubscriptionViewModel",
        "content.ContentListViewModel",
        "settings.SettingsViewModel",
        "splash.SplashViewModel",
        "login.LoginViewModel",
        "signup.SignupViewModel",
        "password.PasswordViewModel",
        "verification.VerificationViewModel",
        "app.search.SearchViewModel",
        "navigation.NavigationViewModel",
        "deletion.DeleteAccountViewModel",
        "details.DetailsViewModel",
        "devices.DevicesViewModel",
        "app.subscription.ui.SubscriptionViewModel",
        "payment.PaymentViewModel",
        "purchase.PurchaseViewModel",
        "plans.PlansViewModel"
    };

    private ViewModelKeyProvider() {
    }

    /** The map key of type; a class not listed is keyed by its own name. */
    public static String keyOf(Class<?> type) {
        final String name = type.getName();
        for (int i = 0; i < CLASS_NAMES.length; i++) {
            if (CLASS_NAMES[i].equals(name)) {
                return KEYS[i];
            }
        }
        return name;
    }
}
