/*
 * Declares no members, so it routes nothing anywhere.
 */
package unnamed;

public class Router {
}
