/*
 * Declares no members, so it records and sends nothing.
 */
package unnamed;

public class Telemetry {
}
