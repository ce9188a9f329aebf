// Stand-in for set-top boxes, a device these machines lack: each box answers the UPnP search, serves
// its device description and prints the remote's key packets. Loopback addresses only.
package settopbox;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Boxes, each at a loopback address of its own. One socket at the search address answers every
 * SSDP M-SEARCH with one reply per box that is up; each box serves its description at
 * http://address:8058/description.xml and receives the remote's packets on UDP port 22558, printing
 * each as HuRemoteProtocol writes it: the id at byte 0, the type at byte 8, the data at byte 16.
 *
 * java -cp target/classes settopbox.SetTopBoxes [-Dupnp.search.address=host:port] NAME MODEL CAPABILITY ...
 */
public class SetTopBoxes
{
	public static final int DESCRIPTION_PORT = 8058;
	public static final int REMOTE_PORT = 22558;
	// Seconds a reply stays valid: short, so that a box that stops answering soon leaves the lists.
	private static final int MAX_AGE = 5;

	/** Every packet received, decoded as it was printed. */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	private final DatagramSocket mSearchSocket;
	private final List<Box> mBoxes = new CopyOnWriteArrayList<Box>();

	private class Box
	{
		final String address;
		final String name;
		final String udn;
		final HttpServer http;
		final DatagramSocket remote;

		Box(String address, String name, String model, String capability) throws IOException
		{
			this.address = address;
			this.name = name;
			udn = "uuid:" + UUID.nameUUIDFromBytes((address + name).getBytes(StandardCharsets.UTF_8));
			final byte[] description = ("<?xml version=\"1.0\"?>\n"
				+ "<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
				+ "<specVersion><major>1</major><minor>0</minor></specVersion>\n"
				+ "<device>\n"
				+ "<deviceType>urn:schemas-upnp-org:device:MediaServer:1</deviceType>\n"
				+ "<friendlyName>" + xml(name) + "</friendlyName>\n"
				+ "<manufacturer>Stand-in</manufacturer>\n"
				+ "<modelName>" + xml(model) + "</modelName>\n"
				+ "<UDN>" + udn + "</UDN>\n"
				+ (capability == null ? "" : "<hmx:X_HMXCAP xmlns:hmx=\"urn:schemas-humax-co-kr:metadata-1-0\">"
					+ xml(capability) + "</hmx:X_HMXCAP>\n")
				+ "</device>\n"
				+ "</root>\n").getBytes(StandardCharsets.UTF_8);
			remote = new DatagramSocket(new InetSocketAddress(address, REMOTE_PORT));
			http = HttpServer.create(new InetSocketAddress(address, DESCRIPTION_PORT), 0);
			http.createContext("/description.xml", new HttpHandler()
			{
				public void handle(HttpExchange exchange) throws IOException
				{
					exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
					exchange.sendResponseHeaders(200, description.length);
					OutputStream out = exchange.getResponseBody();
					out.write(description);
					out.close();
				}
			});
			http.start();
			Thread thread = new Thread(new Runnable()
			{
				public void run()
				{
					receive();
				}
			}, "box " + address);
			thread.setDaemon(true);
			thread.start();
		}

		String location()
		{
			return "http://" + address + ":" + DESCRIPTION_PORT + "/description.xml";
		}

		void receive()
		{
			byte[] buffer = new byte[2048];
			while (true)
			{
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				try
				{
					remote.receive(packet);
				}
				catch (IOException e)
				{
					return; // closed by stop
				}
				String line = name + " (" + address + "): id=" + field(buffer, 0, 8, packet.getLength())
					+ " type=" + field(buffer, 8, 16, packet.getLength())
					+ " data=" + field(buffer, 16, packet.getLength(), packet.getLength());
				received.add(line);
				System.out.println(line);
			}
		}

		void close()
		{
			remote.close();
			http.stop(0);
		}
	}

	/** Answers searches sent to searchAddress ("host:port"); no box is up until start. */
	public SetTopBoxes(String searchAddress) throws IOException
	{
		int colon = searchAddress.lastIndexOf(':');
		mSearchSocket = new DatagramSocket(new InetSocketAddress(searchAddress.substring(0, colon),
			Integer.parseInt(searchAddress.substring(colon + 1))));
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				answer();
			}
		}, "SSDP " + searchAddress);
		thread.setDaemon(true);
		thread.start();
	}

	/** Brings a box up at address; a null capability leaves X_HMXCAP out of its description. */
	public void start(String address, String name, String model, String capability) throws IOException
	{
		mBoxes.add(new Box(address, name, model, capability));
	}

	/** The box at address stops answering. */
	public void stop(String address)
	{
		for (Box box : mBoxes)
		{
			if (box.address.equals(address))
			{
				// A stopped box only goes silent and ages out after MAX_AGE; a UPnP device leaving
				// the network should send ssdp:byebye.
				mBoxes.remove(box);
				box.close();
			}
		}
	}

	/** Every box stops, and so do the answers to searches. */
	public void stop()
	{
		mSearchSocket.close();
		for (Box box : mBoxes)
		{
			stop(box.address);
		}
	}

	private void answer()
	{
		byte[] buffer = new byte[2048];
		while (true)
		{
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try
			{
				mSearchSocket.receive(packet);
			}
			catch (IOException e)
			{
				return; // closed by stop
			}
			String request = new String(buffer, 0, packet.getLength(), StandardCharsets.UTF_8);
			// Any M-SEARCH gets replies here, whatever its ST or MAN header; a UPnP device replies
			// only to search targets it matches.
			if (!request.startsWith("M-SEARCH"))
			{
				continue;
			}
			for (Box box : mBoxes)
			{
				// Replies go out at once, one per box, ignoring MX; a UPnP device spreads its
				// replies over a random delay of up to MX seconds.
				byte[] reply = ("HTTP/1.1 200 OK\r\n"
					+ "CACHE-CONTROL: max-age=" + MAX_AGE + "\r\n"
					+ "EXT:\r\n"
					+ "LOCATION: " + box.location() + "\r\n"
					+ "SERVER: Linux UPnP/1.0 SetTopBoxes/1.0\r\n"
					+ "ST: upnp:rootdevice\r\n"
					+ "USN: " + box.udn + "::upnp:rootdevice\r\n"
					+ "\r\n").getBytes(StandardCharsets.UTF_8);
				try
				{
					mSearchSocket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
				}
				catch (IOException e)
				{
					return; // closed by stop
				}
			}
		}
	}

	// The text of bytes from..to, up to the first zero byte.
	private static String field(byte[] data, int from, int to, int length)
	{
		int end = from;
		while (end < Math.min(to, length) && data[end] != 0)
		{
			end++;
		}
		return from < end ? new String(data, from, end - from, StandardCharsets.UTF_8) : "";
	}

	private static String xml(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Boxes as NAME MODEL CAPABILITY triples ("-" for none), at 127.0.0.11, 127.0.0.12, ... */
	public static void main(String[] args) throws IOException
	{
		if (args.length == 0 || args.length % 3 != 0)
		{
			System.err.println("usage: java [-Dupnp.search.address=host:port] -cp target/classes settopbox.SetTopBoxes NAME MODEL CAPABILITY ...");
			System.exit(2);
		}
		String search = System.getProperty("upnp.search.address", "127.0.0.1:19000");
		SetTopBoxes boxes = new SetTopBoxes(search);
		System.out.println("Answering UPnP searches at " + search);
		for (int i = 0; i < args.length; i += 3)
		{
			String address = "127.0.0." + (11 + i / 3);
			String capability = args[i + 2].equals("-") ? null : args[i + 2];
			boxes.start(address, args[i], args[i + 1], capability);
			System.out.println(args[i] + " (" + args[i + 1] + ", X_HMXCAP " + capability + ") at " + address
				+ ": description http://" + address + ":" + DESCRIPTION_PORT + "/description.xml, keys on UDP "
				+ REMOTE_PORT);
		}
	}
}
