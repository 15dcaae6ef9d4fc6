package unnamed;

import com.zenmeza.period.data.PeriodApi;
import com.zenmeza.period.data.helper.CalorieHelper;
import com.zenmeza.period.data.helper.PasswordHelper;
import com.zenmeza.period.data.helper.UserSettingStore;

public final class ProvideSyncManagerFactory implements rf1<DataSyncManager> {
    private final AppModule module;

    private final fy1<FeedRepository> repositoryProvider;

    private final fy1<UserSettingStore> cycleHelperProvider;

    private final fy1<CalorieHelper> reminderHelperProvider;

    private final fy1<PasswordHelper> syncHelperProvider;

    private final fy1<PeriodDataManager> trackerServiceProvider;

    private final fy1<PeriodApi> periodApiProvider;

    private final fy1<UserHelper> userSessionProvider;

    public ProvideSyncManagerFactory(AppModule module, fy1<FeedRepository> repositoryProvider, fy1<UserSettingStore> cycleHelperProvider, fy1<CalorieHelper> reminderHelperProvider, fy1<PasswordHelper> syncHelperProvider, fy1<PeriodDataManager> trackerServiceProvider, fy1<PeriodApi> periodApiProvider, fy1<UserHelper> userSessionProvider) {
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
        return provideInstance(module, repositoryProvider, cycleHelperProvider, reminderHelperProvider, syncHelperProvider, trackerServiceProvider, periodApiProvider, userSessionProvider);
    }

    public static ProvideSyncManagerFactory create(AppModule module, fy1<FeedRepository> repositoryProvider, fy1<UserSettingStore> cycleHelperProvider, fy1<CalorieHelper> reminderHelperProvider, fy1<PasswordHelper> syncHelperProvider, fy1<PeriodDataManager> trackerServiceProvider, fy1<PeriodApi> periodApiProvider, fy1<UserHelper> userSessionProvider) {
        return new ProvideSyncManagerFactory(module, repositoryProvider, cycleHelperProvider, reminderHelperProvider, syncHelperProvider, trackerServiceProvider, periodApiProvider, userSessionProvider);
    }

    public static DataSyncManager provideInstance(AppModule module,
            fy1<FeedRepository> repositoryProvider,
            fy1<UserSettingStore> cycleHelperProvider,
            fy1<CalorieHelper> reminderHelperProvider,
            fy1<PasswordHelper> syncHelperProvider,
            fy1<PeriodDataManager> trackerServiceProvider,
            fy1<PeriodApi> periodApiProvider,
            fy1<UserHelper> userSessionProvider) {
        return provideSyncManager(module, repositoryProvider.get(), cycleHelperProvider.get(), reminderHelperProvider.get(), syncHelperProvider.get(), trackerServiceProvider.get(), periodApiProvider.get(), userSessionProvider.get());
    }

    public static DataSyncManager provideSyncManager(AppModule module, FeedRepository repository, UserSettingStore cycleHelper, CalorieHelper reminderHelper, PasswordHelper syncHelper, PeriodDataManager trackerService, PeriodApi periodApi, UserHelper userSession) {
        return tf1.ʻ(module.provideSyncManager(repository, cycleHelper, reminderHelper, syncHelper, trackerService, periodApi, userSession), "Cannot return null from a non-@Nullable @Provides method");
    }
}
