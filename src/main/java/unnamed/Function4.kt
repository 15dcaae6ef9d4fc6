package unnamed

/**
 * A function that takes 4 arguments.
 *
 * @param P1 the type of parameter 1.
 * @param P2 the type of parameter 2.
 * @param P3 the type of parameter 3.
 * @param P4 the type of parameter 4.
 * @param R the return type of the function.
 */
interface Function4<in P1, in P2, in P3, in P4, out R> : Function<R> {
    /** Invokes the function with the specified arguments. */
    operator fun invoke(first: P1, second: P2, third: P3, fourth: P4): R
}
