/*
 * Serves one SQLite table to other components through a ContentProvider, using URI code 1 only.
 * onCreate registers that code with the static matcher ʽ and builds ʼ from the context and package
 * name. insert, query and delete then match the URI and run the corresponding SQLiteDatabase call
 * on the table named by l.a.EVENTS. Any exception is caught and printed, including the one thrown
 * for an unmatched URI, so callers get null from insert and query, or 0 from delete, rather than
 * an error.
 */
package com.dranonix.analyselibrary;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class TDContentProvider extends ContentProvider {
    private k ʼ;

    /**
     * Static, so one matcher is shared by every instance. A URI that was never registered matches
     * NO_MATCH (-1) and falls to the default branch.
     */
    private static UriMatcher ʽ = new UriMatcher(UriMatcher.NO_MATCH);



    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri uriResult = null;
        try {
            switch (ʽ.match(uri)) {
                case 1:
                    // Naming _id as the null-column argument lets an empty values still form a
                    // valid INSERT, with _id set to NULL.
                    long eventId = ʼ.getWritableDatabase().insert(l.a.EVENTS.ʻ(), "_id", values);
                    // Appends the new row id to the request URI; for example, id 42 gives
                    // .../events/42.
                    uriResult = ContentUris.withAppendedId(uri, eventId);
                    break;
                default:
                    throw new UnsupportedOperationException("Not yet implemented");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uriResult;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            // Code 1 matches content://<package>.TDContentProvider/events
            ʽ.addURI(context.getApplicationContext().getPackageName() + ".TDContentProvider", "events", 1);
            // Left null when getContext() returned null. Later calls would then fail inside their
            // try blocks and return the default result.
            ʼ = new k(context, context.getApplicationContext().getPackageName());
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            switch (ʽ.match(uri)) {
                case 1:
                    cursor = ʼ.getReadableDatabase().query(l.a.EVENTS.ʻ(),
                            projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                default:
                    throw new UnsupportedOperationException("Not yet implemented");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }



    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        try {
            switch (ʽ.match(uri)) {
                case 1:
                    SQLiteDatabase db = ʼ.getWritableDatabase();
                    // A null selection deletes every row. count is the number of rows removed.
                    count = db.delete(l.a.EVENTS.ʻ(), selection, selectionArgs);
                    break;
                default:
                    throw new UnsupportedOperationException("Not yet implemented");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
}
