/*
 * Implements ThreadPool, which requires no methods, so it adds none.
 */
package unnamed;

public class ThreadPoolImpl implements ThreadPool {
}
