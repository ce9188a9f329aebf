// Stand-in replacement for the outside UPnP library, written from its callers.
package opentools.upnp;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A device found by UPnPControlPoint, with the fields read from its description.
 */
public class UPnPDevice
{
	public String FriendlyName;
	public String DeviceUDN;
	public String LocationURL;
	public String ModelName;
	public String Manufacturer;

	// The <device> element of the description; null for a device built by hand.
	Element mDescription;

	/**
	 * Text of the first element under <device> with this namespace URI and local name, trimmed;
	 * null when there is none. Synchronized because DOM reads are not thread-safe.
	 */
	public synchronized String GetCustomTag(String namespace, String tag)
	{
		if (mDescription == null)
		{
			return null;
		}
		NodeList nodes = mDescription.getElementsByTagNameNS(namespace, tag);
		if (nodes.getLength() == 0)
		{
			return null;
		}
		return nodes.item(0).getTextContent().trim();
	}
}
