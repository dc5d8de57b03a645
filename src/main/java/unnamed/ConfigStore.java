/*
 * Nothing is declared here, so it stores no settings.
 */
package unnamed;

public class ConfigStore {
}
