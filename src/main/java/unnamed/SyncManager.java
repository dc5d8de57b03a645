/*
 * Holds the TaskScheduler passed to its constructor, fixed for its lifetime.
 */
package unnamed;

public class SyncManager {
    private final TaskScheduler scheduler;

    public SyncManager(TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }
}
