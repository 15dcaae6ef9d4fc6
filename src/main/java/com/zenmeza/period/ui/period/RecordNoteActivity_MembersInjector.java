/*
 * Sets RecordNoteActivity's repository and router, the two fields its save step reads; each setter
 * writes one field with no check.
 */
package com.zenmeza.period.ui.period;

import unnamed.DataSyncManager;
import unnamed.FeedRepository;

/** Sets the fields of RecordNoteActivity. */
public final class RecordNoteActivity_MembersInjector {
  public static void injectRepository(RecordNoteActivity instance, FeedRepository value) {
    instance.repository = value;
  }

  public static void injectRouter(RecordNoteActivity instance, DataSyncManager value) {
    instance.router = value;
  }
}
