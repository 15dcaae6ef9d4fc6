/*
 * Reads the list of feed setting groups from a bundled raw JSON resource with Gson, sorts it by
 * ascending sort value, and caches it together with the locale it was read under. getFeedTypes
 * reloads the list whenever the locale of the resources changes. findFeedType scans the list by
 * group key. findFeedItem flattens the options of every group into a key-to-option map, built the
 * first time it is needed. The Gson in component must be set before any lookup.
 */
package com.zenmeza.period.ui.record;

import android.content.res.Resources;

import com.meltatec.hayaa.R;
import com.zenmeza.period.base.App;
import com.zenmeza.period.data.model.FeedSettingInfo;
import com.zenmeza.period.data.model.FeedSettingInfo.FeedOption;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.CrashReporter;
import unnamed.LocaleHelper;
import unnamed.Logger2;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

public class FeedTypeProvider {
    /**
     * Package-private so FeedTypeProviderMembersInjector can assign it.
     */
    Gson component;
    private Locale locale;
    private List<FeedSettingInfo> feedTypes;
    private Map<String, FeedOption> feedTypeMap;

    /**
     * A linear search that returns the first group whose key equals key, or null when the list is
     * missing or nothing matches.
     */
    public FeedSettingInfo findFeedType(String key) {
        List<FeedSettingInfo> feedSettingInfoList = getFeedTypes();
        if (feedSettingInfoList != null) {
            for (int i = 0; i < feedSettingInfoList.size(); i++) {
                FeedSettingInfo feedSettingInfo = feedSettingInfoList.get(i);
                if (feedSettingInfo.key.equals(key)) {
                    return feedSettingInfo;
                }
            }
        }
        return null;
    }

    public FeedOption findFeedItem(String id) {
        // The map is rebuilt only while it is absent or empty; once filled it is kept as built. If
        // two options share a key, the later one overwrites the earlier one.
        if (feedTypeMap == null || feedTypeMap.isEmpty()) {
            feedTypeMap = new HashMap<>();
            List<FeedSettingInfo> feedSettingInfoList = getFeedTypes();
            if (feedSettingInfoList != null && feedSettingInfoList.size() > 0) {
                for (int i = 0; i < feedTypes.size(); i++) {
                    FeedSettingInfo feedSettingInfo = feedTypes.get(i);
                    if (feedSettingInfo.feedOptions != null) {
                        for (int j = 0; j < feedSettingInfo.feedOptions.size(); j++) {
                            FeedOption feedOption = feedSettingInfo.feedOptions.get(j);
                            feedTypeMap.put(feedOption.getKey(), feedOption);
                        }
                    }
                }
            }
        }
        // Returns null for an id that no option carries.
        return feedTypeMap.get(id);
    }

    public List<FeedSettingInfo> getFeedTypes() {
        try {
            Resources resources = App.getApplicationInstance().getResources();
            // Uses the current activity's resources when there is one, because their configuration
            // may carry a different locale from the application's.
            if (App.getApplicationInstance().getCurrentActivity() != null) {
                resources = App.getApplicationInstance().getCurrentActivity().getResources();
            }
            Locale newLocale = LocaleHelper.Companion.getLocale(resources);
            // The file is reloaded on the first call and after any locale change; switching the
            // app language makes the next call read the file again.
            if (feedTypes == null || locale == null || !locale.equals(newLocale)) {
                locale = newLocale;
                // reload the bundled feed type list for the current locale
                InputStream inputStream = resources.openRawResource(R.raw.feeds_type);
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
                    feedTypes = component.fromJson(bufferedReader, new TypeToken<ArrayList<FeedSettingInfo>>() {}.getType());
                }
                //根据sort排序
                Collections.sort(feedTypes, (FeedSettingInfo feedSettingInfo, FeedSettingInfo t1) -> {
                    if (feedSettingInfo.sort < t1.sort) {
                        return -1;
                    } else if (feedSettingInfo.sort == t1.sort) {
                        return 0;
                    }
                    return 1;
                });
            }
        } catch (Exception e) {
            Logger2.logThrowable(e);
            CrashReporter.report(e);
        }
        return feedTypes;
    }
}
