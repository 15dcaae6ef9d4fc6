/*
 * Process-wide holder for an update download. One lazily created, synchronized instance keeps the
 * registered download listeners, the downloaded APK file and the FileProvider authority that the
 * install step reads back.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The state of the in-app update download: the listeners, the file once downloaded, and the
 * FileProvider authority the install uses.
 */
public class UpdateManager {
    private static UpdateManager instance;

    private final List<DownloadListener> listeners = new ArrayList<>();
    private File apkFile;
    private String authorities;

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * A listener already in the list (by equals) is not added a second time.
     */
    public void addListener(DownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Returns a copy, so a caller can iterate it while listeners are added without touching the
     * live list.
     */
    public List<DownloadListener> getListeners() {
        return new ArrayList<>(listeners);
    }

    public String getAuthorities() {
        return authorities;
    }

    public void setAuthorities(String authorities) {
        this.authorities = authorities;
    }

    public File getApkFile() {
        return apkFile;
    }

    public void setApkFile(File apkFile) {
        this.apkFile = apkFile;
    }

    /**
     * True only when a file has been set and still exists on disk; a file deleted since then
     * counts as not downloaded.
     */
    public boolean isDownloaded() {
        return apkFile != null && apkFile.exists();
    }
}
