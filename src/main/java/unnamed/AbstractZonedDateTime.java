/*
 * Describes a date-time fixed to a time-zone and offset, generic over the date type of its
 * chronology. Subclasses supply the local date-time, the offset and the zone. Field access,
 * queries, the epoch-second and Instant conversions, ordering, equality, hashing and text are all
 * derived from those three. toEpochSecond is the central calculation: compareTo, getLong and
 * toInstant call it, and equals relies on compareTo. INSTANT_SECONDS and OFFSET_SECONDS are
 * answered here, and every other ChronoField is sent on to the local date-time.
 */
package unnamed;

import java.util.Comparator;

public abstract class AbstractZonedDateTime<D extends ChronoLocalDate>
        extends TemporalAccessorBase
        implements Temporal, Comparable<AbstractZonedDateTime<?>> {

  static {
    // Orders by instant, then by nano-of-day; the comparator is built but not kept.
    Comparator<AbstractZonedDateTime<?>> c = new Comparator<AbstractZonedDateTime<?>>() {
      @Override
      public int compare(AbstractZonedDateTime<?> fr, AbstractZonedDateTime<?> to) {
        int r = ComparisonUtil.compareLongs(fr.toEpochSecond(), to.toEpochSecond());
        if (r == 0) {
          r = ComparisonUtil.compareLongs(fr.getTime().toNanoOfDay(), to.getTime().toNanoOfDay());
        }
        return r;
      }
    };
  }

  public D getDate() {
    return getDateTime().toLocalDate();
  }

  public TimeOfDay getTime() {
    return getDateTime().toLocalTime();
  }

  @SuppressWarnings("unchecked")
  public abstract ZoneOffset getOffset();

  /**
   * Gets the time-zone of this date-time.
   *
   * @return the time-zone
   */
  public abstract SystemZone getZone();

  public abstract AbstractZonedDateTime<D> withZone(SystemZone zone);

  public abstract AbstractZonedDateTime<D> withZoneSameLocal(SystemZone zone);

  /**
   * Source of getDate, getTime, hashCode and toString, and of every ChronoField except
   * INSTANT_SECONDS and OFFSET_SECONDS.
   */
  public abstract ChronoLocalDateTime<D> getDateTime();

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (other instanceof AbstractZonedDateTime) {
      // True only when compareTo returns 0, which needs the same instant, local date-time, zone id
      // and chronology, so the same moment in two zones is not equal.
      return compareTo((AbstractZonedDateTime<?>) other) == 0;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Without the 3-bit rotation, an offset and a zone with equal hashes would cancel each other
    // out in the XOR.
    return getDateTime().hashCode() ^ getOffset().hashCode() ^ Integer.rotateLeft(getZone().hashCode(), 3);
  }

  /**
   * Outputs this date-time as a {@code String}: the local date-time followed by
   * the offset, and the zone in brackets if it is not the offset itself.
   *
   * @return the formatted date-time
   */
  @Override
  public String toString() {
    String str = getDateTime().toString() + getOffset().toString();
    // Compares references, so the bracketed zone is left out only when getZone returns the very
    // same object as getOffset.
    if (getOffset() != getZone()) {
      str += '[' + getZone().toString() + ']';
    }
    return str;
  }

  @Override
  public ValueRange range(TemporalField field) {
    if (field instanceof ChronoField) {
      // These two fields depend on the instant and the offset rather than the local date-time, so
      // their fixed field ranges are returned.
      if (field == ChronoField.INSTANT_SECONDS || field == ChronoField.OFFSET_SECONDS) {
        return field.range();
      }
      return getDateTime().range(field);
    }
    return field.rangeRefinedBy(this);
  }

  @Override
  public int get(TemporalField field) {
    if (field instanceof ChronoField) {
      switch ((ChronoField) field) {
        case INSTANT_SECONDS:
          // Epoch seconds can exceed the int range, so callers must use getLong for this field.
          throw new DateTimeException("Field too large for an int: " + field);
        case OFFSET_SECONDS:
          return getOffset().getTotalSeconds();
      }
      // Any ChronoField not matched by the switch, including every date and time-of-day field,
      // falls through to the local date-time.
      return getDateTime().get(field);
    }
    return super.get(field);
  }

  @Override
  public long getLong(TemporalField field) {
    if (field instanceof ChronoField) {
      switch ((ChronoField) field) {
        case INSTANT_SECONDS:
          return toEpochSecond();
        case OFFSET_SECONDS:
          return getOffset().getTotalSeconds();
      }
      return getDateTime().getLong(field);
    }
    return field.getFrom(this);
  }

  @Override
  @SuppressWarnings("unchecked")
  public abstract AbstractZonedDateTime<D> with(TemporalField field, long newValue);

  @Override
  public abstract AbstractZonedDateTime<D> minus(long amountToSubtract, TemporalUnit unit);

  @Override
  public AbstractZonedDateTime<D> plus(TemporalAmount amount) {
    // super.plus returns a general Temporal, which the date's chronology passes through
    // ensureZoned to get the AbstractZonedDateTime<D> that is returned.
    return getDate().getChronology().ensureZoned(super.plus(amount));
  }

  @Override
  public AbstractZonedDateTime<D> plus(long amountToAdd, TemporalUnit unit) {
    return getDate().getChronology().ensureZoned(super.plus(amountToAdd, unit));
  }

  @Override
  public <R> R query(TemporalQuery<R> query) {
    if (query == TemporalQueries.zoneId() || query == TemporalQueries.zone()) {
      return (R) getZone();
    } else if (query == TemporalQueries.chronology()) {
      return (R) getDate().getChronology();
    } else if (query == TemporalQueries.precision()) {
      return (R) ChronoUnit.NANOS;
    } else if (query == TemporalQueries.localDate()) {
      // Rebuilt from the epoch day as an ISO LocalDate, so the same day is reported whatever
      // chronology D belongs to.
      return (R) LocalDate.ofEpochDay(getDate().toEpochDay());
    } else if (query == TemporalQueries.localTime()) {
      return (R) getTime();
    } else if (query == TemporalQueries.offset()) {
      return (R) getOffset();
    }
    return super.query(query);
  }

  public long toEpochSecond() {
    long epochDay = getDate().toEpochDay();
    // Example: epoch day 1, 3600 seconds into the day and an offset of +3600 give 86400 + 3600 -
    // 3600 = 86400; nanos are dropped here and added back by toInstant.
    long secs = epochDay * 86400L + getTime().toSecondOfDay();
    secs -= getOffset().getTotalSeconds();
    return secs;
  }

  @Override
  public int compareTo(AbstractZonedDateTime<?> other) {
    int cmp = ComparisonUtil.compareLongs(toEpochSecond(), other.toEpochSecond());
    if (cmp == 0) {
      // This is a difference of nano-of-second values; while nanos stay in 0 to 999,999,999 the
      // subtraction fits in an int.
      cmp = getTime().getNano() - other.getTime().getNano();
      if (cmp == 0) {
        // The remaining steps only order values at the same instant, such as one moment held in
        // two zones or chronologies, which keeps equals from merging them.
        cmp = getDateTime().compareTo(other.getDateTime());
        if (cmp == 0) {
          cmp = getZone().getId().compareTo(other.getZone().getId());
          if (cmp == 0) {
            cmp = getDate().getChronology().compareTo(other.getDate().getChronology());
          }
        }
      }
    }
    return cmp;
  }

  /**
   * Converts this date-time to an {@code Instant}.
   * <p>
   * This returns an {@code Instant} representing the same point on the
   * time-line as this date-time. The calculation combines the
   * {@linkplain #getDateTime() local date-time} and {@linkplain #getOffset() offset}.
   *
   * @return an {@code Instant} representing the same instant
   */
  public Instant toInstant() {
    return Instant.ofEpochSecond(toEpochSecond(), getTime().getNano());
  }
}
