/*
 * Declares nothing; it reads no sensors and keeps no state.
 */
package unnamed;

public class Sensors {
}
