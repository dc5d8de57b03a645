/*
 * Holds one SDK level, fixed at creation through the static forSdkVersion factory.
 */
package unnamed;

/**
 * The device profile of one SDK level.
 */
public class DeviceInfo {
    private final int sdkVersion;

    private DeviceInfo(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public static DeviceInfo forSdkVersion(int sdkVersion) {
        return new DeviceInfo(sdkVersion);
    }
}
