/*
 * Holds one image record as five strings that Gson fills from JSON. Android can pass the record
 * between components through a Parcel. Equality and hashing use only id, so two items with the
 * same id match in sets and maps whatever their other fields hold. writeToParcel and the Parcel
 * constructor must keep the five strings in the same order.
 */
package com.zenmeza.period.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ImageStatusItem implements Parcelable {

    @SerializedName("id")
    public String id;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("status")
    public String status;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("target_date")
    public String targetDate;

    public ImageStatusItem() {
    }

    /**
     * Two items whose ids are both null count as equal. A subclass instance can equal a plain
     * instance, because the check uses instanceof.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ImageStatusItem)) return false;
        ImageStatusItem another = (ImageStatusItem) obj;
        return id != null ? id.equals(another.id) : another.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the parcel layout, so adding a field means adding it at the same
     * position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.imageUrl);
        dest.writeString(this.status);
        dest.writeString(this.createdAt);
        dest.writeString(this.targetDate);
    }

    protected ImageStatusItem(Parcel in) {
        this.id = in.readString();
        this.imageUrl = in.readString();
        this.status = in.readString();
        this.createdAt = in.readString();
        this.targetDate = in.readString();
    }

    /**
     * Android looks up a static field named CREATOR to rebuild items, including arrays of them,
     * from a Parcel.
     */
    public static final Parcelable.Creator<ImageStatusItem> CREATOR = new Parcelable.Creator<ImageStatusItem>() {
        @Override
        public ImageStatusItem createFromParcel(Parcel source) {
            return new ImageStatusItem(source);
        }

        @Override
        public ImageStatusItem[] newArray(int size) {
            return new ImageStatusItem[size];
        }
    };
}
