/*
 * Holds the immutable settings of a horizontal value picker: labels, a starting value, step counts
 * and sizes, a default and a type code. The nested Builder collects values one setter at a time,
 * and build() checks that every required one is set before creating the parcelable subclass.
 * Equality and hashing cover all ten fields and compare against any HorizontalPickerParams2
 * through its getters, so objects of different implementation classes can be equal. Getter names
 * differ from the fields they return, for example startValue through getMinValue and stepItemWidth
 * through getPrecision.
 */
package com.zenmeza.period.ui.record;

/**
 * Abstract, so instances come from a concrete subclass such as the one build() returns.
 */
abstract class HorizontalPickerParams extends HorizontalPickerParams2 {
    private final String title;
    private final String unit;
    private final String hint;
    private final float startValue;
    private final int stepCount;
    private final int stepSize;
    private final float perStepValue;
    private final int stepItemWidth;
    private final float defaultValue;
    private final int pickerType;

    /**
     * Only title and unit are checked for null; hint may be null, and the numeric values are
     * stored as given with no range checks.
     */
    HorizontalPickerParams(final String title,
                           final String unit,
                           final String hint,
                           final float startValue,
                           final int stepCount,
                           final int stepSize,
                           final float perStepValue,
                           final int stepItemWidth,
                           final float defaultValue,
                           final int pickerType) {
        if (title == null) {
            throw new NullPointerException("Null title");
        }
        this.title = title;
        if (unit == null) {
            throw new NullPointerException("Null unit");
        }
        this.unit = unit;
        this.hint = hint;
        this.startValue = startValue;
        this.stepCount = stepCount;
        this.stepSize = stepSize;
        this.perStepValue = perStepValue;
        this.stepItemWidth = stepItemWidth;
        this.defaultValue = defaultValue;
        this.pickerType = pickerType;
    }

    /**
     * Floats are compared by their bits, so NaN equals NaN while 0.0f and -0.0f count as
     * different, matching the bits that hashCode uses. Two null hints count as equal. The other
     * object's getters are paired with fields by meaning: stepCount with getMultiplier, stepSize
     * with getSegmentCount, perStepValue with getStep and pickerType with getType.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof HorizontalPickerParams2) {
            final HorizontalPickerParams2 p = (HorizontalPickerParams2) o;
            return (this.title.equals(p.getTitle()))
                    && (this.unit.equals(p.getUnit()))
                    && (this.hint == null
                    ? p.getHint() == null
                    : this.hint.equals(p.getHint()))
                    && (Float.floatToIntBits(this.startValue)
                    == Float.floatToIntBits(p.getMinValue()))
                    && (this.stepCount == p.getMultiplier())
                    && (this.stepSize == p.getSegmentCount())
                    && (Float.floatToIntBits(this.perStepValue)
                    == Float.floatToIntBits(p.getStep()))
                    && (this.stepItemWidth == p.getPrecision())
                    && (Float.floatToIntBits(this.defaultValue)
                    == Float.floatToIntBits(p.getDefaultValue()))
                    && (this.pickerType == p.getType());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and then
        // XORs in that field's hash. Int overflow simply wraps, and a null hint contributes 0. Two
        // instances of this class that equals() accepts give the same result, because both methods
        // read the same fields and float bits.
        int h = 1;
        h *= 1000003;
        h ^= this.title.hashCode();
        h *= 1000003;
        h ^= this.unit.hashCode();
        h *= 1000003;
        h ^= (this.hint == null) ? 0 : this.hint.hashCode();
        h *= 1000003;
        h ^= Float.floatToIntBits(this.startValue);
        h *= 1000003;
        h ^= this.stepCount;
        h *= 1000003;
        h ^= this.stepSize;
        h *= 1000003;
        h ^= Float.floatToIntBits(this.perStepValue);
        h *= 1000003;
        h ^= this.stepItemWidth;
        h *= 1000003;
        h ^= Float.floatToIntBits(this.defaultValue);
        h *= 1000003;
        h ^= this.pickerType;
        return h;
    }

    @Override
    public String toString() {
        // A missing hint prints as "null". The text uses the field names rather than the getter
        // names.
        return "HorizontalPickerParams{" +
                "title=" + this.title +
                ", unit=" + this.unit +
                ", hint=" + this.hint +
                ", startValue=" + this.startValue +
                ", stepCount=" + this.stepCount +
                ", stepSize=" + this.stepSize +
                ", perStepValue=" + this.perStepValue +
                ", stepItemWidth=" + this.stepItemWidth +
                ", defaultValue=" + this.defaultValue +
                ", pickerType=" + this.pickerType +
                '}';
    }

    @Override
    public float getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public String getHint() {
        return this.hint;
    }

    @Override
    public float getStep() {
        return this.perStepValue;
    }

    @Override
    public int getType() {
        return this.pickerType;
    }

    @Override
    public float getMinValue() {
        return this.startValue;
    }

    @Override
    public int getMultiplier() {
        return this.stepCount;
    }

    @Override
    public int getPrecision() {
        return this.stepItemWidth;
    }

    @Override
    public int getSegmentCount() {
        return this.stepSize;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getUnit() {
        return this.unit;
    }

    /**
     * Fields are boxed types so that null can mean "never set"; build() relies on this to report
     * every missing value at once.
     */
    static final class Builder extends HorizontalPickerParamsBuilder {
        private String title;
        private String unit;
        private String hint;
        private Float startValue;
        private Integer stepCount;
        private Integer stepSize;
        private Float perStepValue;
        private Integer stepItemWidth;
        private Float defaultValue;
        private Integer pickerType;

        /**
         * Title and unit fail fast on null here, not only in build(). The numeric setters accept
         * any value and can be called again to overwrite.
         */
        @Override
        public HorizontalPickerParamsBuilder setTitle(final String title) {
            if (title == null) {
                throw new NullPointerException("Null title");
            }
            this.title = title;
            return this;
        }

        @Override
        public HorizontalPickerParamsBuilder setUnit(final String unit) {
            if (unit == null) {
                throw new NullPointerException("Null unit");
            }
            this.unit = unit;
            return this;
        }

        @Override
        public HorizontalPickerParamsBuilder setMinValue(final float minValue) {
            this.startValue = minValue;
            return this;
        }

        @Override
        public HorizontalPickerParamsBuilder setSegmentCount(final int segmentCount) {
            this.stepSize = segmentCount;
            return this;
        }

        @Override
        public HorizontalPickerParamsBuilder setPrecision(final int precision) {
            this.stepItemWidth = precision;
            return this;
        }

        @Override
        public HorizontalPickerParamsBuilder setDefaultValue(final float defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        @Override
        public HorizontalPickerParamsBuilder setMultiplier(final int multiplier) {
            this.stepCount = multiplier;
            return this;
        }

        @Override
        public HorizontalPickerParamsBuilder setType(final int pickerType) {
            this.pickerType = pickerType;
            return this;
        }

        @Override
        public HorizontalPickerParamsBuilder setStep(final float step) {
            this.perStepValue = step;
            return this;
        }

        /**
         * Each unset required field appends a space and its name. A builder with only title and
         * unit set therefore throws "Missing required properties: startValue stepCount stepSize
         * perStepValue stepItemWidth defaultValue pickerType". Hint is the only field not checked,
         * so it may reach the constructor as null.
         */
        @Override
        public HorizontalPickerParams2 build() {
            String missing = "";
            if (this.title == null) {
                missing += " title";
            }
            if (this.unit == null) {
                missing += " unit";
            }
            if (this.startValue == null) {
                missing += " startValue";
            }
            if (this.stepCount == null) {
                missing += " stepCount";
            }
            if (this.stepSize == null) {
                missing += " stepSize";
            }
            if (this.perStepValue == null) {
                missing += " perStepValue";
            }
            if (this.stepItemWidth == null) {
                missing += " stepItemWidth";
            }
            if (this.defaultValue == null) {
                missing += " defaultValue";
            }
            if (this.pickerType == null) {
                missing += " pickerType";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // The boxed values are unboxed here; the check above is what stops a null from
            // reaching this point and throwing. Arguments go in title, unit, hint order by
            // position.
            return new ParcelablePickerParams(
                    this.title,
                    this.unit,
                    this.hint,
                    this.startValue,
                    this.stepCount,
                    this.stepSize,
                    this.perStepValue,
                    this.stepItemWidth,
                    this.defaultValue,
                    this.pickerType);
        }
    }
}
