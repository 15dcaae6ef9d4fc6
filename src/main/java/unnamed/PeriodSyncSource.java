package unnamed;

/**
 * A helper whose data is fetched from the server on every sync (sync()); isDeferred says whether
 * it has anything to upload, and isBackground uploads it.
 */
public interface PeriodSyncSource extends StateQuery {
  boolean isDeferred();

  boolean sync();

  boolean isBackground();

  @Override
  default boolean isSecond() {
    return isDeferred();
  }

  @Override
  default boolean isThird() {
    return isBackground();
  }

  @Override
  default boolean isFirst() {
    return sync();
  }
}
