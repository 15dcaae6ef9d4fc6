/*
 * Thread-safe lazy holder using double-checked locking: Holder.instance marks an unset value, and
 * a read first checks the volatile field without locking, then rechecks under the lock. A
 * successful initializer runs once and is then released; if it throws, the value stays unset and
 * the next read retries.
 */
package unnamed

import java.io.Serializable

private class SafeLazy<out T>(initializer: () -> T, lock: Any? = null) : ValueHolder<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    @Volatile private var _value: Any? = Holder.instance
    /**
     * Without an explicit lock the holder locks on itself.
     */
    private val lock = lock ?: this

    override val value: T
        get() {
            val _v1 = _value
            if (_v1 !== Holder.instance) {
                return _v1 as T
            }

            return synchronized(lock) {
                val _v2 = _value
                if (_v2 !== Holder.instance) {
                    _v2 as T
                } else {
                    val typedValue = initializer!!()
                    _value = typedValue
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== Holder.instance
    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    // Serialized as an already initialized holder of the value
    private fun writeReplace(): Any = InitializedValueHolder(value)
}
