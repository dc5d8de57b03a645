package unnamed;

/**
 * Marks a class a caller uses.
 */
public @interface Marker {
}
