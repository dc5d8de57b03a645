/*
 * Declares no members, so nothing is posted or delivered.
 */
package unnamed;

public class EventBus {
}
