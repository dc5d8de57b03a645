/*
 * A marker interface with no methods; ThreadPoolImpl implements it.
 */
package unnamed;

public interface ThreadPool {
}
