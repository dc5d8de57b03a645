/*
 * An empty class with no limits and no state.
 */
package unnamed;

public class Throttle {
}
