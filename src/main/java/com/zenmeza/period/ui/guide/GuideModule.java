/*
 * Declares the guide answers as an abstract value type with a fluent builder, and
 * AutoValue_GuideModule supplies the concrete class. A value is made by starting from
 * createDefault or from an existing value's toBuilder, changing fields, and then calling build.
 * The purpose and the three don't-know flags are required, while the last period date, interval,
 * duration and birthday may be null.
 */
package com.zenmeza.period.ui.guide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.time.LocalDate;

public abstract class GuideModule {

    public abstract int getCurrentStep();

    public abstract String getUserPurpose();

    @Nullable
    public abstract LocalDate getLastMenstruation();

    @Nullable
    public abstract Integer getIntervalOfMenstruation();

    @Nullable
    public abstract Integer getDurationOfMenstruation();

    @Nullable
    public abstract LocalDate getBirthday();

    /**
     * The NonNull marks match the builder, whose setters for these flags throw on null.
     */
    @NonNull
    public abstract Boolean getDontKnowLastPeriod();

    @NonNull
    public abstract Boolean getDontKnowDuration();

    @NonNull
    public abstract Boolean getDontKnowInterval();

    public abstract GuideModuleBuilder toBuilder();


    /**
     * Sets the purpose to dont_know_purpose, all three flags to true and the step to 0, which are
     * all the required properties, so build succeeds at once. The date and number fields stay null
     * until a page supplies them.
     */
    public static GuideModuleBuilder createDefault() {
        return new AutoValue_GuideModule
                .AutoValueGuideModuleBuilder()
                .setUserPurpose("dont_know_purpose")
                .setDontKnowDuration(true)
                .setDontKnowLastPeriod(true)
                .setDontKnowInterval(true)
                .setCurrentStep(0);
    }

    public abstract static class GuideModuleBuilder {
        public abstract GuideModuleBuilder setCurrentStep(int currentStep);

        public abstract GuideModuleBuilder setUserPurpose(String userPurpose);

        public abstract GuideModuleBuilder setLastMenstruation(LocalDate lastMenstruation);

        public abstract GuideModuleBuilder setIntervalOfMenstruation(Integer interval);

        public abstract GuideModuleBuilder setDurationOfMenstruation(Integer duration);

        public abstract GuideModuleBuilder setBirthday(LocalDate birthday);

        public abstract GuideModuleBuilder setDontKnowLastPeriod(Boolean dontKnowLastPeriod);

        public abstract GuideModuleBuilder setDontKnowDuration(Boolean dontKnowDuration);

        public abstract GuideModuleBuilder setDontKnowInterval(Boolean dontKnowInterval);

        public abstract GuideModule build();
    }
}
