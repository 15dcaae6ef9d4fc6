package unnamed;

/**
 * Each get() builds a new Functions, taking a value from every provider at that call.
 */
public final class FunctionsFactory implements rf1<Functions> {

    private final fy1<Executor2> executorProvider;
    private final fy1<Executor2> executorProvider2;
    private final fy1<Cache2> cacheProvider;
    private final fy1<DatabaseHelper> databaseHelperProvider;

    public FunctionsFactory(fy1<Executor2> executorProvider, fy1<Executor2> executorProvider2, fy1<Cache2> cacheProvider, fy1<DatabaseHelper> databaseHelperProvider) {
        this.executorProvider = executorProvider;
        this.executorProvider2 = executorProvider2;
        this.cacheProvider = cacheProvider;
        this.databaseHelperProvider = databaseHelperProvider;
    }

    @Override
    public Functions get() {
        // The argument order must match the Functions constructor: the first executor, the second
        // executor, the cache, then the database helper.
        return new Functions(executorProvider.get(), executorProvider2.get(), cacheProvider.get(), databaseHelperProvider.get());
    }

    public static FunctionsFactory create(fy1<Executor2> executorProvider, fy1<Executor2> executorProvider2, fy1<Cache2> cacheProvider, fy1<DatabaseHelper> databaseHelperProvider) {
        return new FunctionsFactory(executorProvider, executorProvider2, cacheProvider, databaseHelperProvider);
    }
}
