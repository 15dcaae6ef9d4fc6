/*
 * Gson model of one feed setting: a key, a remark, a sort value and the list of choices it offers.
 * Each choice is read-only from outside through getters.
 */
package com.zenmeza.period.data.model;

import android.text.TextUtils;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedSettingInfo {

    @SerializedName("key")
    public String key;

    @SerializedName("remark")
    public String remark;

    @SerializedName("sort")
    public int sort;

    @SerializedName("feed_options")
    public List<FeedOption> feedOptions;

    public static class FeedOption {
        @Expose
        @SerializedName("key")
        private String key;

        @Expose
        @SerializedName("remark")
        private String remark;

        @Expose
        @SerializedName("xor")
        private String xor;

        public String getKey() {
            return this.key;
        }

        // Returns the remark without any part from the first "(" on.
        public String getRemark() {
            // A null or empty remark is returned unchanged. "Cramps (mild)" gives "Cramps ",
            // keeping the trailing space.
            if (!TextUtils.isEmpty(this.remark)) {
                int index = this.remark.indexOf("(");
                // A remark with no "(" is returned whole.
                if (index >= 0) {
                    return this.remark.substring(0, index);
                }
            }

            return this.remark;
        }

        public String getXor() {
            return this.xor;
        }
    }
}
