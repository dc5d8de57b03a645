package unnamed;

/**
 * What a load carries to a pending callback.
 */
public class Result {
}
