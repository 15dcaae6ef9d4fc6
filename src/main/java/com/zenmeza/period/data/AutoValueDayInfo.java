/*
 * Immutable DayInfo value holding a day type, an int value and a pregnancy chance. Its constructor
 * is private, so instances are made only through the nested Builder. The builder rejects null
 * enums when they are set and reports every unset property when build is called. A built instance
 * therefore never holds a null field, which lets equals, hashCode and toString use all three
 * fields without null checks.
 */
package com.zenmeza.period.data;

@SuppressWarnings("all")
final class AutoValueDayInfo extends DayInfo {

  private final DayType dayType;
  private final int value;
  private final PregnancyChance chanceToGetPregnant;

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any DayInfo, not only this class, and reads the other object through its getters, so
    // another subclass with the same three fields also counts as equal.
    if (o instanceof DayInfo) {
      DayInfo that = (DayInfo) o;
      return (this.dayType.equals(that.getDayType()))
           && (this.value == that.getValue())
           && (this.chanceToGetPregnant.equals(that.getChanceToGetPregnant()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash (the
    // int value is XORed directly). Because the steps are chained, swapping the order of two
    // fields changes the result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= dayType.hashCode();
    h$ *= 1000003;
    h$ ^= value;
    h$ *= 1000003;
    h$ ^= chanceToGetPregnant.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "DayInfo{"
         + "dayType=" + dayType + ", "
         + "value=" + value + ", "
         + "chanceToGetPregnant=" + chanceToGetPregnant
        + "}";
  }

  @Override
  public PregnancyChance getChanceToGetPregnant() {
    return chanceToGetPregnant;
  }

  @Override
  public DayType getDayType() {
    return dayType;
  }

  @Override
  public int getValue() {
    return value;
  }

  private AutoValueDayInfo(
      DayType dayType,
      int value,
      PregnancyChance chanceToGetPregnant) {
    this.dayType = dayType;
    this.value = value;
    this.chanceToGetPregnant = chanceToGetPregnant;
  }

  static final class Builder extends DayInfo.Builder {
    private DayType dayType;
    /**
     * Boxed so that null means setValue was never called; a primitive int would default to 0 and
     * let build pass without complaint.
     */
    private Integer value;
    private PregnancyChance chanceToGetPregnant;
    Builder() {
    }
    @Override
    public DayInfo.Builder setDayType(DayType dayType) {
      if (dayType == null) {
        throw new NullPointerException("Null dayType");
      }
      this.dayType = dayType;
      return this;
    }
    @Override
    public DayInfo.Builder setValue(int value) {
      this.value = value;
      return this;
    }
    @Override
    public DayInfo.Builder setChanceToGetPregnant(PregnancyChance chanceToGetPregnant) {
      if (chanceToGetPregnant == null) {
        throw new NullPointerException("Null chanceToGetPregnant");
      }
      this.chanceToGetPregnant = chanceToGetPregnant;
      return this;
    }
    @Override
    public DayInfo build() {
      // Appends the name of each unset property with a leading space. If only value was set, the
      // message reads "Missing required properties: dayType chanceToGetPregnant".
      String missing = "";
      if (dayType == null) {
        missing += " dayType";
      }
      if (value == null) {
        missing += " value";
      }
      if (chanceToGetPregnant == null) {
        missing += " chanceToGetPregnant";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValueDayInfo(
          dayType,
          value,
          chanceToGetPregnant);
    }
  }

}
