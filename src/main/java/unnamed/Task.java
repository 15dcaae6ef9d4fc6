/*
 * Abstract value holder with priority and id; forValue builds an ImmediateTask with VERY_LOW
 * priority.
 */
package unnamed;

public abstract class Task<T> {

    public static <T> Task<T> forValue(final T value) {
        return new ImmediateTask<>(null, value, Priority2.VERY_LOW);
    }

    public abstract Priority2 getPriority();

    public abstract Integer getId();

    public abstract T getValue();
}
