/*
 * An empty class that drives no hardware of its own.
 */
package unnamed;

public class Vibrator {
}
