/*
 * Supplies Functions instances for Dagger. get asks each of the four providers for a value and
 * passes the results positionally to a new Functions, so each call yields a new object. The two
 * Executor2 providers share a type, so only the argument order decides which executor lands in
 * which constructor slot. create is a static shorthand for the constructor.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FunctionsFactory implements Factory<Functions> {

    private final Provider<Executor2> executorProvider;
    private final Provider<Executor2> executorProvider2;
    private final Provider<Cache2> cacheProvider;
    private final Provider<DatabaseHelper> databaseHelperProvider;

    public FunctionsFactory(Provider<Executor2> executorProvider, Provider<Executor2> executorProvider2, Provider<Cache2> cacheProvider, Provider<DatabaseHelper> databaseHelperProvider) {
        this.executorProvider = executorProvider;
        this.executorProvider2 = executorProvider2;
        this.cacheProvider = cacheProvider;
        this.databaseHelperProvider = databaseHelperProvider;
    }

    @Override
    public Functions get() {
        return new Functions(executorProvider.get(), executorProvider2.get(), cacheProvider.get(), databaseHelperProvider.get());
    }

    public static FunctionsFactory create(Provider<Executor2> executorProvider, Provider<Executor2> executorProvider2, Provider<Cache2> cacheProvider, Provider<DatabaseHelper> databaseHelperProvider) {
        return new FunctionsFactory(executorProvider, executorProvider2, cacheProvider, databaseHelperProvider);
    }
}
