/*
 * Declares no members; it measures and schedules nothing itself.
 */
package unnamed;

public class Timer2 {
}
