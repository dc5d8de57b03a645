/*
 * An empty class; it reads and writes no files itself.
 */
package unnamed;

public class FileStore {
}
