/*
 * Holds a fixed pool of five worker threads, exposed as executor.
 */
package unnamed

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ThreadPoolHolder {

    val executor: ExecutorService

    init {
        Executors.newSingleThreadExecutor()
        executor = Executors.newFixedThreadPool(5)
    }
}
