// Stand-in for the analytics SDK's database helper (com.dranonix.analyselibrary.k, not on Maven Central) that TDContentProvider opens.
package com.dranonix.analyselibrary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The events table the provider serves: an id and the event's data. */
class k extends SQLiteOpenHelper {
    k(Context context, String packageName) {
        super(context, packageName + ".td_events.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + l.a.EVENTS.ʻ() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT, created_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
