/*
 * Singleton function that advances a Cursor passed as Object and returns whether it moved to
 * another row.
 */
package unnamed;

import android.database.Cursor;

final class CursorMoveNext implements EventStore.Function {

  private final static CursorMoveNext INSTANCE = new CursorMoveNext();

  private CursorMoveNext() {
  }

  public static EventStore.Function getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object cursor) {
    return ((Cursor) cursor).moveToNext();
  }
}
