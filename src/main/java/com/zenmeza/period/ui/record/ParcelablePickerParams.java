/*
 * Adds Android parceling to the picker settings so they can be put in a Bundle or Intent and
 * restored. writeToParcel writes the title, the unit, an optional hint and then the seven numeric
 * values in a fixed order. CREATOR reads them back in that same order and rebuilds the object
 * through the constructor. Any change to the order on one side must be mirrored on the other.
 */
package com.zenmeza.period.ui.record;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelablePickerParams extends HorizontalPickerParams {

    /**
     * Forwards all ten arguments to the superclass by position, so whatever is passed second is
     * stored as the unit and whatever is passed third as the hint, regardless of these parameter
     * names.
     */
    ParcelablePickerParams(final String title,
                           final String hint,
                           final String unit,
                           final float startValue,
                           final int stepCount,
                           final int stepSize,
                           final float perStepValue,
                           final int stepItemWidth,
                           final float defaultValue,
                           final int pickerType) {
        super(
                title,
                hint,
                unit,
                startValue,
                stepCount,
                stepSize,
                perStepValue,
                stepItemWidth,
                defaultValue,
                pickerType
        );
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.getTitle());
        dest.writeString(this.getUnit());
        // 1 marks a missing hint, 0 is followed by the hint itself
        if (this.getHint() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(this.getHint());
        }
        dest.writeFloat(this.getMinValue());
        dest.writeInt(this.getMultiplier());
        dest.writeInt(this.getSegmentCount());
        dest.writeFloat(this.getStep());
        dest.writeInt(this.getPrecision());
        dest.writeFloat(this.getDefaultValue());
        dest.writeInt(this.getType());
    }

    public static final Parcelable.Creator<ParcelablePickerParams> CREATOR
            = new Parcelable.Creator<ParcelablePickerParams>() {
        @Override
        public ParcelablePickerParams createFromParcel(final Parcel in) {
            final String title = in.readString();
            final String unit = in.readString();
            final String hint = (in.readInt() == 0) ? in.readString() : null;
            final float initialValue = in.readFloat();
            // The first int read here is the value written from getMultiplier, and the second is
            // the one from getSegmentCount. Both are passed on by position, so each returns to the
            // getter it came from.
            final int segmentCount = in.readInt();
            final int multiplier = in.readInt();
            final float perStepValue = in.readFloat();
            final int precision = in.readInt();
            final float defaultValue = in.readFloat();
            final int pickerType = in.readInt();

            return new ParcelablePickerParams(
                    title,
                    unit,
                    hint,
                    initialValue,
                    segmentCount,
                    multiplier,
                    perStepValue,
                    precision,
                    defaultValue,
                    pickerType
            );
        }

        @Override
        public ParcelablePickerParams[] newArray(final int size) {
            return new ParcelablePickerParams[size];
        }
    };

}
