/*
 * Holds a push message payload that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the same four
 * values in the same order: the type as an int, then title, body and redirect URL.
 */
package com.zenmeza.common.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PushData implements Parcelable {

    @SerializedName(value = "push_type")
    public PushType type;

    @SerializedName(value = "title")
    public String title;

    @SerializedName(value = "body")
    public String body;

    @SerializedName(value = "redirect_url")
    public String redirectUrl;

    public PushData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null type is stored as -1 and any other type as its ordinal, so the order of the
        // PushType constants decides what each stored int means.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.title);
        dest.writeString(this.body);
        dest.writeString(this.redirectUrl);
    }

    protected PushData(Parcel in) {
        int tmpType = in.readInt();
        // -1 maps back to null and any other int indexes values(); for example, 2 gives
        // alert_and_redirect.
        this.type = tmpType == -1 ? null : PushType.values()[tmpType];
        this.title = in.readString();
        this.body = in.readString();
        this.redirectUrl = in.readString();
    }

    public static final Parcelable.Creator<PushData> CREATOR = new Parcelable.Creator<PushData>() {
        @Override
        public PushData createFromParcel(Parcel source) {
            return new PushData(source);
        }

        @Override
        public PushData[] newArray(int size) {
            return new PushData[size];
        }
    };

    public enum PushType {
        silent,
        alert,
        alert_and_redirect,
        redirect,
        outer__redirect__inner__silent
    }
}
