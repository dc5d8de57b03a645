/*
 * Declares no members and checks no permissions itself.
 */
package unnamed;

public class Permissions {
}
