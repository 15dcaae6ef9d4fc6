package unnamed;

import java.io.File;

/**
 * Hears the in-app update download that DownloadService runs.
 */
public interface DownloadListener {
    void onDownloadStart();

    /** fileSize is -1 while the total is unknown. */
    void onProgress(int fileSize, int downloadedSize);

    void onDownloaded(File file);

    void onError(Exception e);
}
