/*
 * Holds one set of guide answers as an immutable value and provides the builder that creates it. A
 * builder starts empty (GuideModule.createDefault uses this) or is copied from an existing value
 * by toBuilder. Its setters fill the fields, and build checks that the five required ones are set
 * before it calls the private constructor. equals and hashCode cover all nine fields and handle
 * the four nullable ones with explicit null checks, so two values built from the same inputs
 * compare equal and hash alike.
 */
package com.zenmeza.period.ui.guide;

import java.time.LocalDate;

final class AutoValue_GuideModule extends GuideModule {

  /**
   * Stored as a primitive here. The builder keeps it as an Integer so that build can tell a step
   * that was never set from step 0.
   */
  private final int currentStep;
  private final String userPurpose;
  private final LocalDate lastMenstruation;
  private final Integer intervalOfMenstruation;
  private final Integer durationOfMenstruation;
  private final LocalDate birthday;
  private final Boolean dontKnowLastPeriod;
  private final Boolean dontKnowDuration;
  private final Boolean dontKnowInterval;

  /**
   * Only build reaches this constructor, and it has already rejected null for currentStep,
   * userPurpose and the three flags. Only the four date and number fields can arrive as null.
   */
  private AutoValue_GuideModule(
      final int currentStep,
      final String userPurpose,
      final LocalDate lastMenstruation,
      final Integer intervalOfMenstruation,
      final Integer durationOfMenstruation,
      final LocalDate birthday,
      final Boolean dontKnowLastPeriod,
      final Boolean dontKnowDuration,
      final Boolean dontKnowInterval) {
    this.currentStep = currentStep;
    this.userPurpose = userPurpose;
    this.lastMenstruation = lastMenstruation;
    this.intervalOfMenstruation = intervalOfMenstruation;
    this.durationOfMenstruation = durationOfMenstruation;
    this.birthday = birthday;
    this.dontKnowLastPeriod = dontKnowLastPeriod;
    this.dontKnowDuration = dontKnowDuration;
    this.dontKnowInterval = dontKnowInterval;
  }

  @Override
  public boolean equals(final Object o) {
    // Returns true at once when the object is compared with itself, before any field is read.
    if (o == this) {
      return true;
    }
    // Accepts any GuideModule and reads the other side through its getters, so the concrete class
    // of that object does not matter.
    if (o instanceof GuideModule) {
      final GuideModule that = (GuideModule) o;
      // userPurpose and the three flags are compared with a plain equals because they are never
      // null. The four nullable fields are equal only when both are null or both are equal.
      return (this.currentStep == that.getCurrentStep())
          && (this.userPurpose.equals(that.getUserPurpose()))
          && ((this.lastMenstruation == null) ? (that.getLastMenstruation() == null) : this.lastMenstruation.equals(that.getLastMenstruation()))
          && ((this.intervalOfMenstruation == null) ? (that.getIntervalOfMenstruation() == null) : this.intervalOfMenstruation.equals(that.getIntervalOfMenstruation()))
          && ((this.durationOfMenstruation == null) ? (that.getDurationOfMenstruation() == null) : this.durationOfMenstruation.equals(that.getDurationOfMenstruation()))
          && ((this.birthday == null) ? (that.getBirthday() == null) : this.birthday.equals(that.getBirthday()))
          && (this.dontKnowLastPeriod.equals(that.getDontKnowLastPeriod()))
          && (this.dontKnowDuration.equals(that.getDontKnowDuration()))
          && (this.dontKnowInterval.equals(that.getDontKnowInterval()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashing starts at 1 and, for each field in declaration order, multiplies by 1000003 and then
    // XORs in that field's hash, with null counting as 0. For example, after currentStep 0 the
    // value is 1 * 1000003 ^ 0 = 1000003. Overflow simply wraps in int arithmetic.
    int h = 1;
    h *= 1000003;
    h ^= this.currentStep;
    h *= 1000003;
    h ^= this.userPurpose.hashCode();
    h *= 1000003;
    h ^= (lastMenstruation == null) ? 0 : this.lastMenstruation.hashCode();
    h *= 1000003;
    h ^= (intervalOfMenstruation == null) ? 0 : this.intervalOfMenstruation.hashCode();
    h *= 1000003;
    h ^= (durationOfMenstruation == null) ? 0 : this.durationOfMenstruation.hashCode();
    h *= 1000003;
    h ^= (birthday == null) ? 0 : this.birthday.hashCode();
    h *= 1000003;
    h ^= this.dontKnowLastPeriod.hashCode();
    h *= 1000003;
    h ^= this.dontKnowDuration.hashCode();
    h *= 1000003;
    h ^= this.dontKnowInterval.hashCode();
    return h;
  }

  @Override
  public String toString() {
    // Fields that are null print as "null", and the flags print as true or false.
    return "GuideModule{"
        + "currentStep=" + currentStep
        + ", userPurpose=" + userPurpose
        + ", lastMenstruation=" + lastMenstruation
        + ", intervalOfMenstruation=" + intervalOfMenstruation
        + ", durationOfMenstruation=" + durationOfMenstruation
        + ", birthday=" + birthday
        + ", dontKnowLastPeriod=" + dontKnowLastPeriod
        + ", dontKnowDuration=" + dontKnowDuration
        + ", dontKnowInterval=" + dontKnowInterval
        + "}";
  }

  @Override
  public LocalDate getBirthday() {
    return birthday;
  }

  @Override
  public int getCurrentStep() {
    return currentStep;
  }

  @Override
  public Boolean getDontKnowDuration() {
    return dontKnowDuration;
  }

  @Override
  public Boolean getDontKnowInterval() {
    return dontKnowInterval;
  }

  @Override
  public Boolean getDontKnowLastPeriod() {
    return dontKnowLastPeriod;
  }

  @Override
  public Integer getDurationOfMenstruation() {
    return durationOfMenstruation;
  }

  @Override
  public Integer getIntervalOfMenstruation() {
    return intervalOfMenstruation;
  }

  @Override
  public LocalDate getLastMenstruation() {
    return lastMenstruation;
  }

  @Override
  public GuideModuleBuilder toBuilder() {
    // Copies the current values into a new builder, so later setter calls change only that builder
    // and never this instance.
    return new AutoValueGuideModuleBuilder(this);
  }

  @Override
  public String getUserPurpose() {
    return userPurpose;
  }

  /**
   * This builder is mutable, and every field is boxed, so null marks a property that is still
   * unset and build can detect it.
   */
  static final class AutoValueGuideModuleBuilder extends GuideModuleBuilder {
    private Integer currentStep;
    private String userPurpose;
    private LocalDate lastMenstruation;
    private Integer intervalOfMenstruation;
    private Integer durationOfMenstruation;
    private LocalDate birthday;
    private Boolean dontKnowLastPeriod;
    private Boolean dontKnowDuration;
    private Boolean dontKnowInterval;

    /**
     * A builder made here has nothing set, so build fails until currentStep, userPurpose and the
     * three flags are all supplied.
     */
    AutoValueGuideModuleBuilder() {
    }

    /**
     * Copies every property from source. The int step is boxed on the way in, so a builder made
     * this way passes build's currentStep check.
     */
    private AutoValueGuideModuleBuilder(final GuideModule source) {
      this.currentStep = source.getCurrentStep();
      this.userPurpose = source.getUserPurpose();
      this.lastMenstruation = source.getLastMenstruation();
      this.intervalOfMenstruation = source.getIntervalOfMenstruation();
      this.durationOfMenstruation = source.getDurationOfMenstruation();
      this.birthday = source.getBirthday();
      this.dontKnowLastPeriod = source.getDontKnowLastPeriod();
      this.dontKnowDuration = source.getDontKnowDuration();
      this.dontKnowInterval = source.getDontKnowInterval();
    }

    @Override
    public GuideModuleBuilder setCurrentStep(final int currentStep) {
      // The int is boxed, and from then on build no longer reports currentStep as missing.
      this.currentStep = currentStep;
      return this;
    }

    @Override
    public GuideModuleBuilder setUserPurpose(final String userPurpose) {
      // Null is rejected as soon as it is set rather than at build, so the stack trace points at
      // the caller that passed it.
      if (userPurpose == null) {
        throw new NullPointerException("Null userPurpose");
      }
      this.userPurpose = userPurpose;
      return this;
    }

    @Override
    public GuideModuleBuilder setLastMenstruation(final LocalDate lastMenstruation) {
      // The nullable properties accept null, which clears any earlier value.
      this.lastMenstruation = lastMenstruation;
      return this;
    }

    @Override
    public GuideModuleBuilder setIntervalOfMenstruation(final Integer intervalOfMenstruation) {
      this.intervalOfMenstruation = intervalOfMenstruation;
      return this;
    }

    @Override
    public GuideModuleBuilder setDurationOfMenstruation(final Integer durationOfMenstruation) {
      this.durationOfMenstruation = durationOfMenstruation;
      return this;
    }

    @Override
    public GuideModuleBuilder setBirthday(final LocalDate birthday) {
      this.birthday = birthday;
      return this;
    }

    @Override
    public GuideModuleBuilder setDontKnowLastPeriod(final Boolean dontKnowLastPeriod) {
      // Like userPurpose, each of the three flags throws on null in its setter.
      if (dontKnowLastPeriod == null) {
        throw new NullPointerException("Null dontKnowLastPeriod");
      }
      this.dontKnowLastPeriod = dontKnowLastPeriod;
      return this;
    }

    @Override
    public GuideModuleBuilder setDontKnowDuration(final Boolean dontKnowDuration) {
      if (dontKnowDuration == null) {
        throw new NullPointerException("Null dontKnowDuration");
      }
      this.dontKnowDuration = dontKnowDuration;
      return this;
    }

    @Override
    public GuideModuleBuilder setDontKnowInterval(final Boolean dontKnowInterval) {
      if (dontKnowInterval == null) {
        throw new NullPointerException("Null dontKnowInterval");
      }
      this.dontKnowInterval = dontKnowInterval;
      return this;
    }

    @Override
    public GuideModule build() {
      // Collects the name of every unset required property, so a single exception reports all of
      // them. For example, a new builder with only userPurpose set fails with "Missing required
      // properties: currentStep dontKnowLastPeriod dontKnowDuration dontKnowInterval".
      String missing = "";
      if (this.currentStep == null) {
        missing += " currentStep";
      }
      if (this.userPurpose == null) {
        missing += " userPurpose";
      }
      if (this.dontKnowLastPeriod == null) {
        missing += " dontKnowLastPeriod";
      }
      if (this.dontKnowDuration == null) {
        missing += " dontKnowDuration";
      }
      if (this.dontKnowInterval == null) {
        missing += " dontKnowInterval";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // currentStep is unboxed to int here, which cannot fail because the check above has ruled
      // out null.
      return new AutoValue_GuideModule(
          this.currentStep,
          this.userPurpose,
          this.lastMenstruation,
          this.intervalOfMenstruation,
          this.durationOfMenstruation,
          this.birthday,
          this.dontKnowLastPeriod,
          this.dontKnowDuration,
          this.dontKnowInterval);
    }
  }

}
