/*
 * Keeps user settings in memory as a map from a setting class's simple name to that setting's
 * JSON, and persists the whole map as one JSON string in SharedPreferences. putSetting marks an
 * entry as needing an update, stores it, and calls uploadChangedSettings. That method saves
 * locally and, if no upload is running, sends a snapshot to the server one entry at a time on an
 * IO thread. Back on the main thread, accepted entries are written back with the flag cleared.
 * isFirst does a blocking fetch of the server's settings and rebuilds the local store from them.
 */
package com.zenmeza.period.data.helper;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenmeza.period.data.PeriodApi;
import com.zenmeza.period.data.model.DataResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger2;
import io.reactivex.Observable;
import io.reactivex.Observer;
import unnamed.StateQuery;

public class UserSettingStore implements StateQuery {

    /**
     * These three fields are package-private so UserSettingStoreMembersInjector can assign them.
     * All three must be set before any method here runs.
     */
    SharedPreferences prefs;

    Gson gson;

    PeriodApi periodApi;

    /**
     * True while an upload is in flight. compareAndSet lets only one upload start at a time, and
     * onNext, onError and onComplete each reset it.
     */
    private AtomicBoolean isSaving = new AtomicBoolean(false);

    /**
     * Null means "not loaded yet"; clearCache returns it to null so the next read reloads from
     * prefs.
     */
    private Map<String, String> settingsCache;

    /**
     * Loads lazily. Missing prefs, an empty string, unparsable JSON or a parse that yields null
     * all end in an empty HashMap, so callers never get null.
     */
    private Map<String, String> loadUserSettings() {
        if (settingsCache == null) {
            String setting = prefs.getString("prefs_user_settings", null);
            if (!TextUtils.isEmpty(setting)) {
                try {
                    // The anonymous TypeToken subclass captures the generic type Map<String,
                    // String>, which a plain Class object cannot express.
                    settingsCache = gson.fromJson(setting, new TypeToken<Map<String, String>>() {
                    }.getType());
                } catch (Exception e) {
                    // Corrupt stored JSON is only logged and treated as no data, so the next save
                    // overwrites it.
                    Logger2.logThrowable(e);
                }
            }
        }

        if (settingsCache == null) {
            settingsCache = new HashMap<>();
        }

        return settingsCache;
    }

    // Saves the cache locally, then sends every cached setting to the server and keeps the accepted ones as up to date.
    private void uploadChangedSettings() {
        if (settingsCache != null && !settingsCache.isEmpty()) {

            // Saving comes before the upload check, so a change survives even when the upload is
            // skipped or fails.
            saveUserSettings();

            // If an upload is already running, this call only saves. The new entry keeps its
            // need-update flag until a later call uploads it.
            if (isSaving.compareAndSet(false, true)) {
                // The background thread iterates this copy, not the live cache that putSetting can
                // change on the caller's thread. Only the background loop fills accepted, and
                // onNext reads it only after the emission.
                Map<String, String> snapshot = new HashMap<>(settingsCache);
                Map<String, String> accepted = new HashMap<>();
                Observable.<Boolean>create(emitter -> {

                    for (Map.Entry<String, String> entry : snapshot.entrySet()) {
                        String jsonString = entry.getValue();
                        RemoteUserSetting remoteUserSetting = gson.fromJson(jsonString, RemoteUserSetting.class);
                        Response<DataResponse> response = null;
                        try {
                            // execute() blocks, which is why this runs on Schedulers.io(). On an
                            // IOException, response stays null and the entry is not accepted.
                            response = periodApi.updateUserRemoteSetting(entry.getKey(), remoteUserSetting.value).execute();
                        } catch (IOException e) {
                            Logger2.logThrowable(e);
                        }

                        // Only successful responses count as accepted. Failed entries stay in the
                        // cache unchanged, flag still set.
                        if (response != null && response.isSuccessful()) {
                            remoteUserSetting.setNeedUpdate(false);
                            accepted.put(entry.getKey(), gson.toJson(remoteUserSetting));
                        }
                    }
                    // Emits once after every entry has been tried, whether or not any of them
                    // succeeded.
                    emitter.onNext(true);
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                // Reloads in case clearCache nulled the cache while the upload
                                // ran.
                                loadUserSettings();
                                for (Map.Entry<String, String> entry : accepted.entrySet()) {
                                    // An accepted value is written back only if the cache still
                                    // holds the exact JSON that was sent. If setting X changed
                                    // during the upload, the cached JSON differs from the
                                    // snapshot, so the newer value and its flag are kept.
                                    if (TextUtils.equals(snapshot.get(entry.getKey()), settingsCache.get(entry.getKey()))) {
                                        settingsCache.put(entry.getKey(), entry.getValue());
                                    }
                                }
                                // Persists the cleared flags.
                                saveUserSettings();
                                isSaving.set(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger2.logThrowable(e);
                                isSaving.set(false);
                            }

                            @Override
                            public void onComplete() {
                                isSaving.set(false);
                            }
                        });
            }
        }
    }

    private void saveUserSettings() {
        // The whole map is written as one JSON string, and apply() commits it to disk
        // asynchronously.
        prefs.edit().putString("prefs_user_settings", gson.toJson(settingsCache)).apply();
    }

    /**
     * Every change is saved before the upload starts, so dropping the cache only forces a reload
     * from prefs on the next access.
     */
    public void clearCache() {
        settingsCache = null;
    }

    @SuppressWarnings("unchecked")
    public void putSetting(RecordItemSetting setting, Class refClass) {
        loadUserSettings();

        if (settingsCache == null) {
            settingsCache = new HashMap<>();
        }

        setting.setNeedUpdate(true);
        settingsCache.put(refClass.getSimpleName(), gson.toJson(setting, refClass));

        uploadChangedSettings();
    }

    @SuppressWarnings("unchecked")
    public <T extends RemoteUserSetting> T getSetting(Class<T> refClass) {
        loadUserSettings();

        String settings = settingsCache.get(refClass.getSimpleName());

        if (!TextUtils.isEmpty(settings)) {
            return gson.fromJson(settings, refClass);
        } else {
            return null;
        }
    }

    // Clears the local settings and replaces them with the ones stored on the server.
    @SuppressWarnings("unchecked")
    @Override
    public boolean isFirst() {
        // The call blocks on the calling thread. The method returns true only for a successful
        // response, even when its data is null.
        Response<DataResponse> response = null;
        try {
            response = periodApi.getRemoteUserSettings().execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (response != null && response.isSuccessful()) {
            // The local store is wiped only once the server has answered; a failed request keeps
            // it.
            settingsCache = new HashMap<>();
            // The empty map is saved before the body is read, so a response with null data leaves
            // the store empty.
            saveUserSettings();
            DataResponse dataResponse = response.body();
            if (dataResponse.data != null) {
                settingsCache = new HashMap<>();
                // One object is reused for every entry. Each entry is serialized right after its
                // value is set, so the stored strings share no state. They are marked as not
                // needing an update because they come from the server.
                RemoteUserSetting setting = new RecordItemSetting();
                setting.setNeedUpdate(false);
                for (Map.Entry<String, String> entry : dataResponse.data.entrySet()) {
                    setting.value = entry.getValue();
                    settingsCache.put(entry.getKey(), gson.toJson(setting));
                }
                saveUserSettings();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * isSecond and isThird always return false.
     */
    @Override
    public boolean isSecond() {
        return false;
    }

    @Override
    public boolean isThird() {
        return false;
    }
}
