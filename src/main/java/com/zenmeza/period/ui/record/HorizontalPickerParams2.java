/*
 * Abstract, parcelable description of a horizontal number picker: its range, default value,
 * display text and a type code that HorizontalPickerPopup uses to pick colours and labels.
 * Instances are built through the builder that builder() returns.
 */
package com.zenmeza.period.ui.record;

import android.os.Parcelable;

public abstract class HorizontalPickerParams2 implements Parcelable {
    public abstract int getType();

    public abstract String getTitle();

    public abstract float getStep();

    public abstract float getMinValue();

    public abstract float getDefaultValue();

    /**
     * Segment count, step and multiplier together set the upper bound as min + step × segments ×
     * multiplier. HorizontalPickerPopup clamps confirmed values to this bound.
     */
    public abstract int getSegmentCount();

    public abstract int getPrecision();

    public abstract int getMultiplier();

    public abstract String getHint();

    public abstract String getUnit();

    /**
     * Returns HorizontalPickerParams.Builder, the concrete builder.
     */
    public static HorizontalPickerParamsBuilder builder() {
        return new HorizontalPickerParams.Builder();
    }

    /**
     * Each setter returns the builder so calls can be chained; build produces the params object.
     */
    public static abstract class HorizontalPickerParamsBuilder {
        public abstract HorizontalPickerParams2 build();

        public abstract HorizontalPickerParamsBuilder setTitle(String value);

        public abstract HorizontalPickerParamsBuilder setSegmentCount(int value);

        public abstract HorizontalPickerParamsBuilder setMinValue(float value);

        public abstract HorizontalPickerParamsBuilder setStep(float value);

        public abstract HorizontalPickerParamsBuilder setDefaultValue(float value);

        public abstract HorizontalPickerParamsBuilder setMultiplier(int value);

        public abstract HorizontalPickerParamsBuilder setPrecision(int value);

        public abstract HorizontalPickerParamsBuilder setType(int value);

        public abstract HorizontalPickerParamsBuilder setUnit(String value);
    }
}
