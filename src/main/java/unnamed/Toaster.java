/*
 * An empty class; it shows no messages on its own.
 */
package unnamed;

public class Toaster {
}
