/*
 * Builds the login object graph and fills dependencies into four screen types on request. The
 * builder must receive both an ActivityHolder module and an AppComponent before build, and the
 * constructor then wires every provider once in initialize. The activity, connection helper and
 * login helper providers are wrapped in DoubleCheck, so each is created at most once per component
 * and shared by every inject call. The request helper, calendar helper and login API come from the
 * AppComponent again on each injection, and a null from it throws.
 */
package unnamed;

import com.zenmeza.beautytouch.ui.login.LoginDelegateActivity;
import com.zenmeza.beautytouch.ui.login.LoginDelegateActivityMembersInjector;
import com.zenmeza.beautytouch.ui.user.AccountManagerFragment;
import com.zenmeza.beautytouch.ui.user.UserInjector;
import com.zenmeza.common.ui.login.LoginActivity;
import com.zenmeza.common.ui.login.LoginActivityMembersInjector;
import com.zenmeza.common.ui.login.LoginApi;
import com.zenmeza.common.ui.login.LoginHelper;
import com.zenmeza.common.ui.login.LoginPresenterFactory;
import com.zenmeza.period.ui.home.FaceBookRebindActivity;
import com.zenmeza.period.ui.home.FaceBookRebindActivityMembersInjector;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;

public final class DaggerLoginComponent implements LoginActivityInjector {
    /**
     * Memoized, and handed to both providers built after it in initialize.
     */
    private Provider<androidx.fragment.app.FragmentActivity> activityProvider;

    /**
     * Not memoized: every get() asks the AppComponent again for the login API.
     */
    private LoginApiProvider loginApiProvider;

    private AppComponent commonComponent;

    private Provider<LoginHelper> loginHelperProvider;

    /**
     * Memoized and built from the activity provider; LoginDelegateActivity and
     * FaceBookRebindActivity also receive it directly.
     */
    private Provider<LoginManager2> connectionHelperProvider;

    private DaggerLoginComponent(Builder builder) {
        // Kept so the inject methods can pull app-wide objects at injection time, after initialize
        // has finished.
        this.commonComponent = builder.commonComponent;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: activityProvider must exist before the two factories that take it, and
     * connectionHelperProvider before loginHelperProvider, because each factory receives the
     * provider object when it is created.
     */
    private void initialize(final Builder builder) {
        this.activityProvider =
                DoubleCheck.provider(LoginActivityModule_ProvideActivityFactory.create(builder.module));
        this.loginApiProvider = new LoginApiProvider(builder.commonComponent);
        this.connectionHelperProvider =
                DoubleCheck.provider(LoginViewModelModule_ConnectionHelperFactory.create(activityProvider));
        this.loginHelperProvider =
                DoubleCheck.provider(
                        LoginPresenterFactory.create(loginApiProvider, connectionHelperProvider, activityProvider));
    }

    @Override
    public void inject(LoginActivity activity) {
        injectLoginActivity(activity);
    }

    /**
     * Injects the presenter from the memoized login helper, then the navigator and tracker looked
     * up on the AppComponent; a null from either lookup throws instead of being stored.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
        LoginActivityMembersInjector.injectPresenter(instance, loginHelperProvider.get());
        LoginActivityMembersInjector.injectNavigator(
                instance, Preconditions.checkNotNull(commonComponent.getRequestHelper(), "Cannot return null from a non-@Nullable component method"));
        LoginActivityMembersInjector.injectTracker(
                instance,
                Preconditions.checkNotNull(
                        commonComponent.getCalendarHelper(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    @Override
    public void inject(AccountManagerFragment fragment) {
        injectUserSettings(fragment);
    }

    /**
     * Because loginHelperProvider is memoized, this fragment gets the same login helper instance
     * as any activity injected by this component.
     */
    private AccountManagerFragment injectUserSettings(AccountManagerFragment instance) {
        UserInjector.injectRepository(
                instance,
                Preconditions.checkNotNull(
                        commonComponent.getRequestHelper(),
                        "Cannot return null from a non-@Nullable component method"));
        UserInjector.injectLoginHelper(instance, loginHelperProvider.get());
        UserInjector.injectLoginApi(
                instance,
                Preconditions.checkNotNull(
                        commonComponent.getLoginApi(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    @Override
    public void inject(LoginDelegateActivity activity) {
        injectLoginDelegateActivity(activity);
    }

    private LoginDelegateActivity injectLoginDelegateActivity(LoginDelegateActivity instance) {
        LoginDelegateActivityMembersInjector.injectLoginHelper(instance, loginHelperProvider.get());
        LoginDelegateActivityMembersInjector.injectNavigator(instance, connectionHelperProvider.get());
        LoginDelegateActivityMembersInjector.injectRepository(
                instance,
                Preconditions.checkNotNull(
                        commonComponent.getRequestHelper(),
                        "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    @Override
    public void inject(FaceBookRebindActivity activity) {
        injectFaceBookRebindActivity(activity);
    }

    /**
     * Takes only the connection helper and the login API; this path never calls
     * loginHelperProvider.
     */
    private FaceBookRebindActivity injectFaceBookRebindActivity(FaceBookRebindActivity instance) {
        FaceBookRebindActivityMembersInjector.injectAuthFactory(instance, connectionHelperProvider.get());
        FaceBookRebindActivityMembersInjector.injectLoginApi(
                instance,
                Preconditions.checkNotNull(
                        commonComponent.getLoginApi(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private static class LoginApiProvider implements Provider<LoginApi> {
        private final AppComponent component;

        LoginApiProvider(AppComponent component) {
            this.component = component;
        }

        /**
         * Checks each result, so a null login API shows up here as a NullPointerException rather
         * than later.
         */
        @Override
        public LoginApi get() {
            return Preconditions.checkNotNull(
                    component.getLoginApi(), "Cannot return null from a non-@Nullable component method");
        }
    }

    public static final class Builder {
        private ActivityHolder module;

        private AppComponent commonComponent;

        private Builder() {
        }

        /**
         * Throws IllegalStateException if setModule or setCommonComponent was never called.
         */
        public LoginActivityInjector build() {
            Preconditions.checkBuilderRequirement(module, ActivityHolder.class);
            Preconditions.checkBuilderRequirement(commonComponent, AppComponent.class);
            return new DaggerLoginComponent(this);
        }

        /**
         * A null argument throws NullPointerException here; never calling this setter is caught
         * later by build.
         */
        public Builder setModule(ActivityHolder module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setCommonComponent(AppComponent commonComponent) {
            this.commonComponent = Preconditions.checkNotNull(commonComponent);
            return this;
        }
    }
}
