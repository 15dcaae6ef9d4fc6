/*
 * Holds a tag's title and redirect target, filled by Gson from JSON and passable as a Parcelable.
 * Equality and the hash code both use exactly these two fields, so tags with the same text and
 * target count as one entry in sets or as map keys.
 */
package com.zenmeza.common.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TagBean implements Parcelable {

    @SerializedName(value = "title")
    public String title;

    @SerializedName(value = "redirect_to")
    public String redirectUrl;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof TagBean)) {
            return false;
        }

        TagBean bean = (TagBean) o;

        // The comparison handles null: two nulls are equal, but a null and a non-null are not.
        return (title != null ? title.equals(bean.title) : bean.title == null)
                && (redirectUrl != null ? redirectUrl.equals(bean.redirectUrl) : bean.redirectUrl == null);
    }

    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (redirectUrl != null ? redirectUrl.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor: title first, then redirectUrl.
        dest.writeString(this.title);
        dest.writeString(this.redirectUrl);
    }

    public TagBean() {
    }

    protected TagBean(Parcel in) {
        this.title = in.readString();
        this.redirectUrl = in.readString();
    }

    public static final Parcelable.Creator<TagBean> CREATOR = new Parcelable.Creator<TagBean>() {
        @Override
        public TagBean createFromParcel(Parcel source) {
            return new TagBean(source);
        }

        @Override
        public TagBean[] newArray(int size) {
            return new TagBean[size];
        }
    };
}
