/*
 * Declares no members; it performs no operations of any kind.
 */
package unnamed;

public class Crypto {
}
