/*
 * Captures a database, a query helper and a config; execute() passes all three to
 * CacheDatabase.runQuery and returns its result, and create() is the only way to build one.
 */
package unnamed;

final class ExecuteCallable implements SyncGuard.Callable {
  private final CacheDatabase database;
  private final QueryHelper dao;
  private final AppConfig connection;

  private ExecuteCallable(
      CacheDatabase database, QueryHelper dao, AppConfig connection) {
    this.database = database;
    this.dao = dao;
    this.connection = connection;
  }

  public static SyncGuard.Callable create(
      CacheDatabase database, QueryHelper dao, AppConfig connection) {
    return new ExecuteCallable(database, dao, connection);
  }

  @Override
  public Object execute() {
    return CacheDatabase.runQuery(database, dao, connection);
  }
}
