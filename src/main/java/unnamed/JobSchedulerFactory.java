/*
 * Static helper that returns the scheduler g built by g.ʻ from the given qg source.
 */
package unnamed;

public abstract class JobSchedulerFactory {
    static com.google.android.datatransport.runtime.scheduling.jobscheduling.g getScheduler(qg source) {
        return com.google.android.datatransport.runtime.scheduling.jobscheduling.g.ʻ(source);
    }
}
