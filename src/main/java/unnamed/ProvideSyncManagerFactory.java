/*
 * Supplies a DataSyncManager by handing eight dependencies to AppModule.provideSyncManager. get()
 * calls provideInstance, which calls get() on each of the seven providers and passes the results
 * on. provideSyncManager then turns a null result into a NullPointerException. Nothing is cached
 * here, so each get() resolves the providers again and asks the module again. create is a static
 * factory that does the same as the constructor.
 */
package unnamed;

import com.zenmeza.period.data.PeriodApi;
import com.zenmeza.period.data.helper.CalorieHelper;
import com.zenmeza.period.data.helper.PasswordHelper;
import com.zenmeza.period.data.helper.UserSettingStore;
import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ProvideSyncManagerFactory implements Factory<DataSyncManager> {
    /**
     * Module whose provideSyncManager builds the manager; it is held directly, not behind a
     * provider.
     */
    private final AppModule module;

    private final Provider<FeedRepository> repositoryProvider;

    private final Provider<UserSettingStore> cycleHelperProvider;

    private final Provider<CalorieHelper> reminderHelperProvider;

    private final Provider<PasswordHelper> syncHelperProvider;

    private final Provider<PeriodDataManager> trackerServiceProvider;

    private final Provider<PeriodApi> periodApiProvider;

    private final Provider<UserHelper> userSessionProvider;

    /**
     * Stores the providers without calling them, so building the factory creates none of the
     * dependencies.
     */
    public ProvideSyncManagerFactory(AppModule module, Provider<FeedRepository> repositoryProvider, Provider<UserSettingStore> cycleHelperProvider, Provider<CalorieHelper> reminderHelperProvider, Provider<PasswordHelper> syncHelperProvider, Provider<PeriodDataManager> trackerServiceProvider, Provider<PeriodApi> periodApiProvider, Provider<UserHelper> userSessionProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.cycleHelperProvider = cycleHelperProvider;
        this.reminderHelperProvider = reminderHelperProvider;
        this.syncHelperProvider = syncHelperProvider;
        this.trackerServiceProvider = trackerServiceProvider;
        this.periodApiProvider = periodApiProvider;
        this.userSessionProvider = userSessionProvider;
    }

    @Override
    public DataSyncManager get() {
        // Each call resolves all seven providers again, so their own scoping decides whether two
        // managers share dependencies.
        return provideInstance(module, repositoryProvider, cycleHelperProvider, reminderHelperProvider, syncHelperProvider, trackerServiceProvider, periodApiProvider, userSessionProvider);
    }

    public static ProvideSyncManagerFactory create(AppModule module, Provider<FeedRepository> repositoryProvider, Provider<UserSettingStore> cycleHelperProvider, Provider<CalorieHelper> reminderHelperProvider, Provider<PasswordHelper> syncHelperProvider, Provider<PeriodDataManager> trackerServiceProvider, Provider<PeriodApi> periodApiProvider, Provider<UserHelper> userSessionProvider) {
        return new ProvideSyncManagerFactory(module, repositoryProvider, cycleHelperProvider, reminderHelperProvider, syncHelperProvider, trackerServiceProvider, periodApiProvider, userSessionProvider);
    }

    public static DataSyncManager provideInstance(AppModule module,
            Provider<FeedRepository> repositoryProvider,
            Provider<UserSettingStore> cycleHelperProvider,
            Provider<CalorieHelper> reminderHelperProvider,
            Provider<PasswordHelper> syncHelperProvider,
            Provider<PeriodDataManager> trackerServiceProvider,
            Provider<PeriodApi> periodApiProvider,
            Provider<UserHelper> userSessionProvider) {
        // Java evaluates arguments left to right, so if an earlier provider throws, the later ones
        // are never called.
        return provideSyncManager(module, repositoryProvider.get(), cycleHelperProvider.get(), reminderHelperProvider.get(), syncHelperProvider.get(), trackerServiceProvider.get(), periodApiProvider.get(), userSessionProvider.get());
    }

    public static DataSyncManager provideSyncManager(AppModule module, FeedRepository repository, UserSettingStore cycleHelper, CalorieHelper reminderHelper, PasswordHelper syncHelper, PeriodDataManager trackerService, PeriodApi periodApi, UserHelper userSession) {
        // Takes ready instances instead of providers; a null from the module throws with this
        // message instead of being returned.
        return Preconditions.checkNotNull(module.provideSyncManager(repository, cycleHelper, reminderHelper, syncHelper, trackerService, periodApi, userSession), "Cannot return null from a non-@Nullable @Provides method");
    }
}
