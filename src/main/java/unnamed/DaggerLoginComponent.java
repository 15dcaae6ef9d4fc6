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

public final class DaggerLoginComponent implements LoginActivityInjector {
    private fy1<androidx.fragment.app.e> activityProvider;

    private LoginApiProvider loginApiProvider;

    private AppComponent commonComponent;

    private fy1<LoginHelper> loginHelperProvider;

    private fy1<LoginManager2> connectionHelperProvider;

    private DaggerLoginComponent(Builder builder) {
        this.commonComponent = builder.commonComponent;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.activityProvider =
                qf1.ʻ(LoginActivityModule_ProvideActivityFactory.create(builder.module));
        this.loginApiProvider = new LoginApiProvider(builder.commonComponent);
        this.connectionHelperProvider =
                qf1.ʻ(LoginViewModelModule_ConnectionHelperFactory.create(activityProvider));
        this.loginHelperProvider =
                qf1.ʻ(
                        LoginPresenterFactory.create(loginApiProvider, connectionHelperProvider, activityProvider));
    }

    @Override
    public void inject(LoginActivity activity) {
        injectLoginActivity(activity);
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
        LoginActivityMembersInjector.injectPresenter(instance, loginHelperProvider.get());
        LoginActivityMembersInjector.injectNavigator(
                instance, tf1.ʻ(commonComponent.getRequestHelper(), "Cannot return null from a non-@Nullable component method"));
        LoginActivityMembersInjector.injectTracker(
                instance,
                tf1.ʻ(
                        commonComponent.getCalendarHelper(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    @Override
    public void inject(AccountManagerFragment fragment) {
        injectUserSettings(fragment);
    }

    private AccountManagerFragment injectUserSettings(AccountManagerFragment instance) {
        UserInjector.injectRepository(
                instance,
                tf1.ʻ(
                        commonComponent.getRequestHelper(),
                        "Cannot return null from a non-@Nullable component method"));
        UserInjector.injectLoginHelper(instance, loginHelperProvider.get());
        UserInjector.injectLoginApi(
                instance,
                tf1.ʻ(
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
                tf1.ʻ(
                        commonComponent.getRequestHelper(),
                        "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    @Override
    public void inject(FaceBookRebindActivity activity) {
        injectFaceBookRebindActivity(activity);
    }

    private FaceBookRebindActivity injectFaceBookRebindActivity(FaceBookRebindActivity instance) {
        FaceBookRebindActivityMembersInjector.injectSessionManager(instance, connectionHelperProvider.get());
        FaceBookRebindActivityMembersInjector.injectLoginApi(
                instance,
                tf1.ʻ(
                        commonComponent.getLoginApi(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private static class LoginApiProvider implements fy1<LoginApi> {
        private final AppComponent component;

        LoginApiProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public LoginApi get() {
            return tf1.ʻ(
                    component.getLoginApi(), "Cannot return null from a non-@Nullable component method");
        }
    }

    public static final class Builder {
        private ActivityHolder module;

        private AppComponent commonComponent;

        private Builder() {
        }

        public LoginActivityInjector build() {
            tf1.ʻ(module, ActivityHolder.class);
            tf1.ʻ(commonComponent, AppComponent.class);
            return new DaggerLoginComponent(this);
        }

        public Builder setModule(ActivityHolder module) {
            this.module = tf1.ʻ(module);
            return this;
        }

        public Builder setCommonComponent(AppComponent commonComponent) {
            this.commonComponent = tf1.ʻ(commonComponent);
            return this;
        }
    }
}
