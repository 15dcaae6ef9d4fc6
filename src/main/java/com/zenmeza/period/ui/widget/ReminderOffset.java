/*
 * Represents a reminder's offset in days, turns it into a display label, and is passed through a
 * Parcel as that single int. range builds the list of offsets a picker can show, and equals
 * compares offsets only by their day count.
 */
package com.zenmeza.period.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltatec.hayaa.R;

import java.util.ArrayList;

import unnamed.ResourceUtils;

public class ReminderOffset implements Parcelable {

    private int days;

    private ReminderOffset(int day) {
        this.days = day;
    }

    public static ReminderOffset of(int days) {
        return new ReminderOffset(days);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ReminderOffset &&
                this.days == ((ReminderOffset) obj).days;
    }

    @Override
    public String toString() {
        return getLabel();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.days);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getDays() {
        return days;
    }

    /**
     * Both ends are included, so range(1, 3) gives offsets 1, 2 and 3. start equal to end gives
     * one offset, while a reversed range throws IllegalStateException.
     */
    public static ArrayList<ReminderOffset> range(int start, int end) {
        if (end < start) {
            throw new IllegalStateException();
        }
        ArrayList<ReminderOffset> result = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            result.add(ReminderOffset.of(i));
        }
        return result;
    }

    public ReminderOffset() {
    }

    /**
     * Reads the single int that writeToParcel writes; if more fields are added, both methods must
     * read and write them in the same order.
     */
    protected ReminderOffset(Parcel in) {
        this.days = in.readInt();
    }

    public static final Parcelable.Creator<ReminderOffset> CREATOR = new Parcelable.Creator<ReminderOffset>() {
        @Override
        public ReminderOffset createFromParcel(Parcel source) {
            return new ReminderOffset(source);
        }

        @Override
        public ReminderOffset[] newArray(int size) {
            return new ReminderOffset[size];
        }
    };

    /**
     * 0 maps to the "today" text and -1 to the "every day" text. Any other number, such as 2, is
     * formatted into the days-before string.
     */
    public String getLabel() {
        if (this.days == 0) {
            return ResourceUtils.getString(R.string.reminder_today);
        } else if (this.days == -1) {
            return ResourceUtils.getString(R.string.reminder_every_day);
        }
        return ResourceUtils.getString(R.string.reminder_day_before_format, this.days);
    }
}
