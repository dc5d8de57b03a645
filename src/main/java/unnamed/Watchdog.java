/*
 * Declares no members; it watches and restarts nothing.
 */
package unnamed;

public class Watchdog {
}
