// Stand-in replacement for the outside UPnP library, written from its callers.
package opentools.upnp;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import opentools.ILib.AsyncUDPSocketHandler;
import opentools.ILib.AsyncUDPSocketTask;
import opentools.ILib.FakeAsyncUDPSocket;

/**
 * Searches with SSDP M-SEARCH every SEARCH_INTERVAL ms and reports the devices that answer.
 * The search goes to the system property upnp.search.address ("host:port"), by default the
 * SSDP multicast address. Each device (keyed by the uuid of its USN) is fetched once and reported
 * once, always as the same UPnPDevice object. It is removed when it has missed the last search
 * and its last reply is older than the reply's max-age; if it comes back it is fetched again as a
 * new object.
 */
public class UPnPControlPoint
{
	public static final String SEARCH_ADDRESS_PROPERTY = "upnp.search.address";
	private static final String DEFAULT_SEARCH_ADDRESS = "239.255.255.250:1900";
	private static final long SEARCH_INTERVAL = 5000;
	private static final int MX = 2;
	private static final int DEFAULT_MAX_AGE = 1800;
	private static final int FETCH_TIMEOUT = 3000;

	private static class Entry
	{
		UPnPDevice device;
		long lastSeen;
		long maxAge;
	}

	private final Object mLock = new Object();
	private final Map<String, Entry> mDevices = new HashMap<String, Entry>();
	private final String mSearchTarget;
	private final UPnPDeviceHandler mHandler;
	private final InetSocketAddress mSearchAddress;
	private final DatagramSocket mSocket;
	private final FakeAsyncUDPSocket mAsyncSocket;
	private final Timer mTimer;
	private long mLastSearch;
	private boolean mStopped;

	public UPnPControlPoint(String searchTarget, UPnPDeviceHandler handler)
	throws Exception
	{
		mSearchTarget = searchTarget;
		mHandler = handler;
		String address = System.getProperty(SEARCH_ADDRESS_PROPERTY, DEFAULT_SEARCH_ADDRESS);
		int colon = address.lastIndexOf(':');
		if (colon <= 0)
		{
			throw new IllegalArgumentException(SEARCH_ADDRESS_PROPERTY + " is not host:port: " + address);
		}
		mSearchAddress = new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
		if (mSearchAddress.isUnresolved())
		{
			throw new IllegalArgumentException("Unknown host in " + SEARCH_ADDRESS_PROPERTY + ": " + address);
		}

		mSocket = new DatagramSocket();
		mAsyncSocket = new FakeAsyncUDPSocket();
		AsyncUDPSocketTask task = mAsyncSocket.Create(mSocket, new AsyncUDPSocketHandler()
		{
			public void OnReceive(DatagramPacket packet)
			{
				OnReply(packet);
			}
		});
		mAsyncSocket.Start(task);

		mTimer = new Timer("UPnPControlPoint", true);
		mTimer.schedule(new TimerTask()
		{
			public void run()
			{
				Search();
			}
		}, 0, SEARCH_INTERVAL);
	}

	public void Stop()
	{
		synchronized (mLock)
		{
			mStopped = true;
		}
		mTimer.cancel();
		mSocket.close();
		mAsyncSocket.Stop();
	}

	private static long Now()
	{
		return System.nanoTime() / 1000000L;
	}

	// Runs on the timer thread: drops expired devices, then sends the next search.
	private void Search()
	{
		long now = Now();
		synchronized (mLock)
		{
			if (mStopped)
			{
				return;
			}
			Iterator<Entry> it = mDevices.values().iterator();
			while (it.hasNext())
			{
				Entry e = it.next();
				if (e.lastSeen < mLastSearch && now - e.lastSeen > e.maxAge * 1000L)
				{
					it.remove();
					mHandler.OnRemovedDevice(e.device);
				}
			}
			mLastSearch = now;
		}
		String host = mSearchAddress.getAddress().getHostAddress() + ":" + mSearchAddress.getPort();
		String request = "M-SEARCH * HTTP/1.1\r\n"
			+ "HOST: " + host + "\r\n"
			+ "MAN: \"ssdp:discover\"\r\n"
			+ "MX: " + MX + "\r\n"
			+ "ST: " + mSearchTarget + "\r\n"
			+ "\r\n";
		byte[] data = request.getBytes(StandardCharsets.UTF_8);
		try
		{
			mSocket.send(new DatagramPacket(data, data.length, mSearchAddress));
		}
		catch (Exception e)
		{
			// Closed by Stop, or no network right now: the next search tries again.
		}
	}

	// Runs on the receive thread.
	private void OnReply(DatagramPacket packet)
	{
		String text = new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8);
		String[] lines = text.split("\r?\n");
		String[] status = lines[0].trim().split("\\s+");
		if (status.length < 2 || !status[0].startsWith("HTTP/") || !status[1].equals("200"))
		{
			return;
		}
		Map<String, String> headers = new HashMap<String, String>();
		for (int i = 1; i < lines.length; i++)
		{
			int colon = lines[i].indexOf(':');
			if (colon > 0)
			{
				headers.put(lines[i].substring(0, colon).trim().toLowerCase(), lines[i].substring(colon + 1).trim());
			}
		}
		String location = headers.get("location");
		if (location == null || location.length() == 0)
		{
			return;
		}
		String key = headers.get("usn");
		if (key == null || key.length() == 0)
		{
			key = location;
		}
		else if (key.indexOf("::") >= 0)
		{
			key = key.substring(0, key.indexOf("::"));
		}
		long maxAge = MaxAge(headers.get("cache-control"));
		long now = Now();

		synchronized (mLock)
		{
			if (mStopped)
			{
				return;
			}
			Entry known = mDevices.get(key);
			if (known != null)
			{
				known.lastSeen = now;
				known.maxAge = maxAge;
				return;
			}
		}

		UPnPDevice device = Fetch(location);
		if (device == null)
		{
			return;
		}
		if (device.DeviceUDN == null)
		{
			device.DeviceUDN = key;
		}
		synchronized (mLock)
		{
			if (mStopped || mDevices.containsKey(key))
			{
				return;
			}
			Entry e = new Entry();
			e.device = device;
			e.lastSeen = now;
			e.maxAge = maxAge;
			mDevices.put(key, e);
			mHandler.OnAddedDevice(device);
		}
	}

	private static long MaxAge(String cacheControl)
	{
		if (cacheControl != null)
		{
			String[] parts = cacheControl.split(",");
			for (int i = 0; i < parts.length; i++)
			{
				String p = parts[i].trim();
				int eq = p.indexOf('=');
				if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase("max-age"))
				{
					try
					{
						return Long.parseLong(p.substring(eq + 1).trim());
					}
					catch (NumberFormatException e)
					{
						break;
					}
				}
			}
		}
		return DEFAULT_MAX_AGE;
	}

	// Reads the device description at location; null when that fails in any way.
	private static UPnPDevice Fetch(String location)
	{
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection) new URL(location).openConnection();
			conn.setConnectTimeout(FETCH_TIMEOUT);
			conn.setReadTimeout(FETCH_TIMEOUT);
			if (conn.getResponseCode() != 200)
			{
				return null;
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc;
			InputStream in = conn.getInputStream();
			try
			{
				doc = builder.parse(in);
			}
			finally
			{
				in.close();
			}
			Element device = Child(doc.getDocumentElement(), "device");
			if (device == null)
			{
				return null;
			}
			UPnPDevice d = new UPnPDevice();
			d.mDescription = device;
			d.LocationURL = location;
			d.FriendlyName = ChildText(device, "friendlyName");
			d.Manufacturer = ChildText(device, "manufacturer");
			d.ModelName = ChildText(device, "modelName");
			d.DeviceUDN = ChildText(device, "UDN");
			return d;
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}

	private static Element Child(Element parent, String localName)
	{
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(n.getLocalName()))
			{
				return (Element) n;
			}
		}
		return null;
	}

	private static String ChildText(Element parent, String localName)
	{
		Element e = Child(parent, localName);
		return e == null ? null : e.getTextContent().trim();
	}
}
