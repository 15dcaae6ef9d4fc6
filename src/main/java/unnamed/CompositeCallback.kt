/*
 * Joins result, error and completion callbacks into one implementable type.
 */
package unnamed

interface CompositeCallback<T> : ResultCallback, ErrorCallback, CompletionCallback
