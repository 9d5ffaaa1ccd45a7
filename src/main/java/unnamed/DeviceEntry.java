/*
 * Holds one device's id, name and ellipsized display lines for the trusted-device list.
 */
package unnamed;

final class DeviceEntry {
    public String deviceId;

    public String deviceName;

    public String nameLines;

    public String descLines;

    public DeviceEntry(TrustedDeviceView view) {
    }

}
