// Stand-in replacement for the outside UPnP library, written from its callers.
package opentools.upnp;

/**
 * Told when a control point finds a device and when the device's advertisement runs out. Both
 * calls come from the control point's background threads, one at a time.
 */
public interface UPnPDeviceHandler
{
	void OnAddedDevice(UPnPDevice device);

	void OnRemovedDevice(UPnPDevice device);
}
