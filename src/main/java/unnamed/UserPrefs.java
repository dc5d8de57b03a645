/*
 * Declares nothing, so it reads and stores no preferences.
 */
package unnamed;

public class UserPrefs {
}
