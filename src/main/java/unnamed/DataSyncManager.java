package unnamed;

import io.reactivex.Observable;

/** Runs every registered sync task: uploads in the background, downloads with progress (0-100). */
public interface DataSyncManager {
  Observable<Integer> createDownloadObservable();

  void startUploadSync();

  default void sync() {
    startUploadSync();
  }

  default void syncData() {
    startUploadSync();
  }

  default Observable<Integer> syncDataFromServer() {
    return createDownloadObservable();
  }
}
