/*
 * Sends remote-control input (key codes, touch positions and keyboard commands) to a server as
 * fixed 1024-byte UDP packets. The public send methods only post a message to the handler, and
 * they skip even that while demo mode is on. The handler builds the packet on its own thread, then
 * hands it to a new worker thread that does the network send. The server address and demo flag
 * come from the shared settings, through resetServerIp or lazily through getServerIp, and both
 * methods are synchronized on the singleton. Every packet has the same layout: id at 0, type at 8,
 * text payload at 16, zero bytes after that.
 */
package com.welvavik.mobile.remote.protocol;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welvavik.hlib.HuError;
import com.welvavik.hlib.HuMessage;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class HuRemoteProtocol {
  
	private final String REMOTE_PACKET_ID     = "hmxra";
	/**
	 * Every packet goes out at this full length whatever its payload size; bytes past the payload
	 * stay zero.
	 */
	public final static int REMOTE_PACKET_SIZE = 1024;
	/**
	 * 992 bytes: the packet size less the 32 bytes that the keyboard size check reserves.
	 */
	public final static int REMOTE_SENTENCE_SIZE = REMOTE_PACKET_SIZE - 32;

	/**
	 * Values for cmdType, which becomes the first field of a keyboard payload.
	 */
	public final static int REMOTE_KEYBOARD_CMD_TYPE_CHARACTER = 1;
	public final static int REMOTE_KEYBOARD_CMD_TYPE_KEYCODE = 2;
	public final static int REMOTE_KEYBOARD_CMD_TYPE_SENTENCE = 3;
	
	/**
	 * Written at offset 8 so the receiver can tell which payload format follows at offset 16.
	 */
	private final String REMOTE_TYPE_RCU      = "rcu";
	private final String REMOTE_TYPE_TOUCHPAD = "touch";
	private final String REMOTE_TYPE_KEYBOARD = "key";

	private static HuRemoteProtocol mRemoteProtocolSingleInstance = null;

	/**
	 * Replaced by resetServerIp; getServerIp reloads it from settings only while it is null.
	 */
	private String mServerIp = "192.168.11.2";
	private final int mServerPort = 22558;
	/**
	 * When true, the three send methods drop input without posting anything.
	 */
	private boolean mIsDemoMode = false;
	
	/**
	 * The handler field is created with the instance, so the first call must come from a thread
	 * that has a Looper; all messages are then handled on that thread.
	 */
	public static synchronized HuRemoteProtocol getInstance() {

		if(mRemoteProtocolSingleInstance == null) {
			mRemoteProtocolSingleInstance = new HuRemoteProtocol();
		}
		
		return mRemoteProtocolSingleInstance;
	}
	
	private HuRemoteProtocol() {
	}
	
	/**
	 * A missing DEMO_MODE keeps the previous flag, and a null IP is fetched again by getServerIp
	 * at send time.
	 */
	public synchronized void resetServerIp() {
		mServerIp = HuRemoteSettings.getInstance().getValue("IP");
		Log.d(null, "mServerIp = " + mServerIp);
		
		String demoMode = HuRemoteSettings.getInstance().getValue("DEMO_MODE");
		if ( demoMode != null )
			mIsDemoMode = demoMode.equalsIgnoreCase("true");
		
	}

	/**
	 * Only the key's numeric value travels, in arg1; formatting happens later on the handler
	 * thread.
	 */
	public void sendRcuValue(HuRcuKeyCode eRcuKeyCode) {
		if ( !mIsDemoMode )
			HuMessage.sendMessage(mRemoteProtocolHandler, HuMessage.MSG_REMOTE_PROTOCOL_SEND_RCU_VALUE, eRcuKeyCode.getValue(), 0, null);
	}

	/**
	 * x and y go in arg1 and arg2, and the action text goes in obj.
	 */
	public void sendTouchPadValue(int x, int y, String actionStr) { 
		if ( !mIsDemoMode )	
			HuMessage.sendMessage(mRemoteProtocolHandler, HuMessage.MSG_REMOTE_PROTOCOL_SEND_TOUCHPAD_VALUE, x, y, actionStr);
	}

	/**
	 * value may be null; the handler then sends it as empty text.
	 */
	public void sendKeyboardValue(int cmdType, int keyCode, String value) {
		if ( !mIsDemoMode )
			HuMessage.sendMessage(mRemoteProtocolHandler, HuMessage.MSG_REMOTE_PROTOCOL_SEND_KEYBOARD_VALUE, cmdType, keyCode, value);
	}

	private final Handler mRemoteProtocolHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
        
			HuError hErr = HuError.ERR_OK;
		
			// remote protocol events share the 0x35000000 base
			if((msg.what & HuMessage.MSG_MASK_REMOTE_PROTOCOL) == HuMessage.MSG_MASK_REMOTE_PROTOCOL)
				hErr = processRemoteProtocol(msg);
		
			// Any message not handled with ERR_OK falls through to the default Handler behaviour.
			if(hErr != HuError.ERR_OK)
				super.handleMessage(msg);
			}

			// Only the RCU case returns ERR_OK itself; the other cases break out to the ERR_FAIL
			// return at the end.
			private HuError processRemoteProtocol(Message msg) {
				switch(msg.what) {	
					case HuMessage.MSG_REMOTE_PROTOCOL_SEND_RCU_VALUE : {
						try {
                            
							byte[] sendBuf = new byte[REMOTE_PACKET_SIZE];
	                       
							//UDP
							final int rcuValue  = msg.arg1;
							final String type = REMOTE_TYPE_RCU;
							// Four lowercase hex digits, zero-padded: code 26 becomes "001a";
							// codes above 0xffff give more digits.
							final String data = String.format("%04x", rcuValue);
						
							Log.i(null, type + ": rcuCode: " + rcuValue);
							Log.i(null, type + ": data   : " + data);
						
							// packet layout: id at 0, type at 8, data at 16
							System.arraycopy(REMOTE_PACKET_ID.getBytes(), 0, sendBuf, 0 , REMOTE_PACKET_ID.getBytes().length);
							System.arraycopy(type.getBytes()			, 0, sendBuf, 8 , type.getBytes().length);
							System.arraycopy(data.getBytes()			, 0, sendBuf, 16, data.getBytes().length);
	
							sendDataByUdp(sendBuf);
						} catch (UnknownHostException e) {
							e.printStackTrace();
						} catch (SocketException e) {
							e.printStackTrace();
						}
							 
						return HuError.ERR_OK;
					}
				   
					case HuMessage.MSG_REMOTE_PROTOCOL_SEND_TOUCHPAD_VALUE: {
						try {
							byte[] sendBuf = new byte[REMOTE_PACKET_SIZE];
							
							final int x   = msg.arg1;
							final int y   = msg.arg2;
							final String action = (String)msg.obj;

							final String type = REMOTE_TYPE_TOUCHPAD;
							// For example, x=120, y=45 and action "down" give "120,45,down"; a
							// null action prints as "null".
							final String data = String.format("%d,%d,%s", x, y, action);

							Log.i(null, type + ": data       : " + data);
							
							System.arraycopy(REMOTE_PACKET_ID.getBytes(), 0, sendBuf, 0 , REMOTE_PACKET_ID.getBytes().length);
							System.arraycopy(type.getBytes()			, 0, sendBuf, 8 , type.getBytes().length);
							System.arraycopy(data.getBytes()			, 0, sendBuf, 16, data.getBytes().length);
	
							sendDataByUdp(sendBuf);
						} catch (UnknownHostException e) {
							e.printStackTrace();
						} catch (SocketException e) {
							e.printStackTrace();
						}

					}
					break;
		
					case HuMessage.MSG_REMOTE_PROTOCOL_SEND_KEYBOARD_VALUE: {
						try {
							byte[] sendBuf = new byte[REMOTE_PACKET_SIZE];
							//UDP
							final int cmdType   = msg.arg1;
							final int keyCode = msg.arg2;
							// Null text becomes empty, so the payload ends in a comma, for example
							// "2,66,".
							final Object text  = (msg.obj == null) ? "" : msg.obj;
	
							final String type = REMOTE_TYPE_KEYBOARD;
							final String data = String.format("%d,%d,%s", cmdType, keyCode, text);
	
							Log.i(null, "type=" + type + ", data=" + data);

							Log.i(null, ", data.length()=" + data.length());
							Log.i(null, ", REMOTE_PACKET_ID.length()=" + REMOTE_PACKET_ID.length());
							Log.i(null, ", REMOTE_PACKET_ID.getBytes().length=" + REMOTE_PACKET_ID.getBytes().length);
							Log.i(null, ", type.getBytes().length=" + type.getBytes().length);
							Log.i(null, ", data.getBytes().length=" + data.getBytes().length);

							// 16 header bytes plus 16 spare: a 991-byte payload gives 1023 and is
							// sent, while a 992-byte payload gives 1024 and is dropped with only a
							// log line.
							int totalBytes = data.getBytes().length + 16 + 16;
							if ( totalBytes >= REMOTE_PACKET_SIZE ) {
								Log.e(null, "totalBytes " + totalBytes + " are over REMOTE_PACKET_SIZE " + REMOTE_PACKET_SIZE);
								break;
							}

							System.arraycopy(REMOTE_PACKET_ID.getBytes(), 0, sendBuf, 0 , REMOTE_PACKET_ID.getBytes().length) ;
							System.arraycopy(type.getBytes()			, 0, sendBuf, 8 , type.getBytes().length);
							System.arraycopy(data.getBytes()			, 0, sendBuf, 16, data.getBytes().length);

							sendDataByUdp(sendBuf);
	
						} catch (UnknownHostException e) {
							e.printStackTrace();
						} catch (SocketException e) {
							e.printStackTrace();
						}
					
					}
					break;
		
					default:
					break;
				} 
        
				return HuError.ERR_FAIL;
			}
		
		 // Returns ERR_OK at once; send failures are only printed on the worker thread and never
		 // reach the caller.
		 private HuError sendDataByUdp(final byte[] sendBuf) throws UnknownHostException, SocketException {
			 
			 Thread sendThread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					DatagramSocket socket = null;
					try {
						
						// Read inside the worker, so an address reset between posting and sending
						// changes the destination; name lookup and socket I/O also run here, off
						// the handler's thread.
						String serverIp = getServerIp();
						
						InetAddress inetAddr = InetAddress.getByName(serverIp);

						// A new socket on an ephemeral local port for each packet, closed in the
						// finally block.
						socket = new DatagramSocket();

						DatagramPacket sendPacket = new DatagramPacket(sendBuf, sendBuf.length, inetAddr, mServerPort);

						socket.send(sendPacket);		
					}
					catch(UnknownHostException e) { 
						e.printStackTrace();
					} 
					catch (IOException e) {
						e.printStackTrace();
					} 
					finally {
						if (socket != null)
							socket.close();
					}
				}
			 });
             
			sendThread.start();
			 
			 return HuError.ERR_OK;
		 }
	};
      
	/**
	 * Shares the singleton's lock with resetServerIp; any non-null address is returned as it is.
	 */
	private synchronized String getServerIp() {
		if ( mServerIp == null ) {
			mServerIp = HuRemoteSettings.getInstance().getValue("IP");
			Log.d(null, "mServerIp = " + mServerIp);
		}
		return mServerIp;	
	}
}
