/*
 * Defines the int codes passed as Message.what between components, plus a helper that posts them.
 * Each code puts a category mask in the top byte (activity start or finish, init progress,
 * per-manager requests and events) and an identifying value in the low bits. A receiver can
 * therefore test the category with the mask and the specific message by equality. sendMessage
 * wraps the arguments in a Message and enqueues it on the given Handler.
 */
package com.welvavik.hlib;

import android.os.Handler;
import android.os.Message;

public class HuMessage {

    /**
     * The masks use only the top byte, so OR-ing in a low value never crosses categories; for
     * example, MSG_START_ACTIVITY_SETTINGS is 0x11000004.
     */
    public static final int MSG_MASK_START_ACTIVITY = 0x11000000;
    public static final int MSG_MASK_FINISH_ACTIVITY = 0x12000000;
    public static final int MSG_MASK_KEYDOWN = 0x22000000;
    public static final int MSG_MASK_LIVETV = 0x3A000000;
    
    /**
     * The start codes each use a distinct single bit, from 0x1 up to 0x400.
     */
    public static final int MSG_START_ACTIVITY_INFOHUB = MSG_MASK_START_ACTIVITY | 1;
    public static final int MSG_START_ACTIVITY_MEDIAPLAYER = MSG_MASK_START_ACTIVITY | 2;
    public static final int MSG_START_ACTIVITY_SETTINGS = MSG_MASK_START_ACTIVITY | 4;
    public static final int MSG_START_ACTIVITY_TVGUIDE = MSG_MASK_START_ACTIVITY | 8;
    public static final int MSG_START_ACTIVITY_RECORDINGS = MSG_MASK_START_ACTIVITY | 0x40;
    public static final int MSG_START_ACTIVITY_LIVETV = MSG_MASK_START_ACTIVITY | 0x20;
    public static final int MSG_START_ACTIVITY_MYHISTORY = MSG_MASK_START_ACTIVITY | 0x80;
    public static final int MSG_START_ACTIVITY_HUB = MSG_MASK_START_ACTIVITY | 0x10;
    public static final int MSG_START_ACTIVITY_USERGUIDE = MSG_MASK_START_ACTIVITY | 0x200;
    public static final int MSG_START_ACTIVITY_HELP = MSG_MASK_START_ACTIVITY | 0x400;
    public static final int MSG_START_ACTIVITY_REMOTEAPP = MSG_MASK_START_ACTIVITY | 0x100;

    public static final int MSG_FINISH_ALL_ACTIVITIES = MSG_MASK_FINISH_ACTIVITY | 1;
    public static final int MSG_FINISH_ACTIVITY_HUB = MSG_MASK_FINISH_ACTIVITY | 2;
    public static final int MSG_FINISH_ACTIVITY_SETTINGS = MSG_MASK_FINISH_ACTIVITY | 4;
    public static final int MSG_FINISH_ACTIVITY_USERGUIDE = MSG_MASK_FINISH_ACTIVITY | 8;
    public static final int MSG_FINISH_ACTIVITY_HELP = MSG_MASK_FINISH_ACTIVITY | 16;
    
    public static final int MSG_FINISH_FOR_GOTOLIVE = MSG_MASK_FINISH_ACTIVITY | 32;
    public static final int MSG_FINISH_FOR_GOTOLIVE_AND_SHOW_INFO_HUB = MSG_MASK_FINISH_ACTIVITY | 64;

    /**
     * The low value is 0, so this code equals MSG_MASK_INIT_PROGRESS itself.
     */
    public static final int MSG_INIT_START = 0x21000000 | 0x00;
    public static final int MSG_INIT_LIB_COMPLETE = 0x21000000 | 0x01;
    public static final int MSG_INIT_DATA_COMPLETE = 0x21000000 | 0x02;
    public static final int MSG_INIT_SAVE_COMPLETE = 0x21000000 | 0x04;
    public static final int MSG_INIT_UI_COMPLETE = 0x21000000 | 0x08;
    public static final int MSG_INIT_UTIL_COMPLETE = 0x21000000 | 0x10;
    public static final int MSG_INIT_META_COMPLETE = 0x21000000 | 0x20;
    public static final int MSG_INIT_CHANNEL_LIST_LOADING_COMPLETE = 0x21000000 | 0x40;
    /**
     * 0x3F is the OR of LIB through META (0x01|0x02|0x04|0x08|0x10|0x20), so it leaves out
     * CHANNEL_LIST_LOADING at 0x40.
     */
    public static final int MSG_INIT_END = 0x21000000 | 0x3F;

    public static final int MSG_INIT_START_INTRO_DELAYED = 0x21000000 | 0x1000;

    public static final int MSG_INIT_DLNA_CHANNEL_START = 0x21000000 | 0x100;
    public static final int MSG_INIT_DLNA_CHANNEL_END = 0x21000000 | 0x200;
    
    public static final int MSG_INIT_PAIRING_COMPLETE = 0x21000000 | 0x800;
    public static final int MSG_INIT_NOT_EXIST_PAIRING_DEVICE = 0x21000000 | 0x400;  // for not exist device

    public static final int MSG_MASK_RESERVATION = 0x34000000;
    public static final int MSG_MASK_REMOTE_PROTOCOL = 0x35000000;
    public static final int MSG_REMOTE_PROTOCOL_SEND_KEYBOARD_VALUE = MSG_MASK_REMOTE_PROTOCOL | 0x001;
    public static final int MSG_REMOTE_PROTOCOL_SEND_TOUCHPAD_VALUE = MSG_MASK_REMOTE_PROTOCOL | 0x002;
    public static final int MSG_REMOTE_PROTOCOL_SEND_RCU_VALUE = MSG_MASK_REMOTE_PROTOCOL | 0x004;
    
	public static final int MSG_MASK_DLNA_MGR = 0x39000000; // for DLNA_MANAGER
	public static final int MSG_MASK_DLNATUNER_MGR = 0x37000000; // for DLNA_TUNER_MANAGER
	public static final int MSG_MASK_DLNAEPG_SEARCH_MGR = 0x36000000; // for DLNA_EPG_SEARCH_MANAGER
	public static final int MSG_MASK_CHANNEL_LOGO_MGR = 0x32000000;

	public static final int MSG_MASK_RP_MGR = 0x33000000; // for RP_MANAGER
	public static final int MSG_MASK_THUMBNAIL_MGR = 0x31000000; // for THUMBNAIL_MANAGER
    
    public static final int MSG_MASK_WOON_MGR = 0x38000000; // for WOON_MANAGER 
    public static final int MSG_MASK_INIT_PROGRESS = 0x21000000; // 0x21000001 ~ 0x21ffffff
	public static final int MSG_MASK_START_SERVICE = 0x13000000;
	public static final int MSG_MASK_STOP_SERVICE = 0x14000000;

    // RP_MANAGER
    public static final int MSG_RP_EPG_SEARCH_REQUEST = MSG_MASK_RP_MGR | 0x004;
    public static final int EVT_RP_EPG_SEARCH_RESULT_RECEIVED = MSG_MASK_RP_MGR | 0x008;
    /**
     * These use + rather than |; because the mask's low bits are zero, the result is the same, so
     * 0x33000000 + 0x010 is 0x33000010.
     */
    public static final int EVT_DETAIL_RECEIVED = MSG_MASK_RP_MGR + 0x010;
    public static final int EVT_GET_RESERVATION = MSG_MASK_RP_MGR + 0x020;
    public static final int EVT_SET_RESERVATION = MSG_MASK_RP_MGR + 0x040;
    public static final int EVT_DEL_RESERVATION = MSG_MASK_RP_MGR + 0x080;
    public static final int MSG_RP_ACTION_REQUEST = MSG_MASK_RP_MGR | 0x001;
    /**
     * The event is the request plus one, which gives 0x33000002.
     */
    public static final int EVT_RP_ACTION_RESULT_RECEIVED = MSG_RP_ACTION_REQUEST + 1;

    // THUMBNAIL_MANAGER 
    public static final int MSG_REQUEST_THUMBNAIL_URL = MSG_MASK_THUMBNAIL_MGR | 0x001;
    public static final int EVT_THUMBNAIL_RECEIVED = MSG_MASK_THUMBNAIL_MGR | 0x008;
	public static final int MSG_REQUEST_THUMBNAIL_URL_OF_DETAIL = MSG_MASK_THUMBNAIL_MGR | 0x002;
    public static final int MSG_DOWNLOAD_THUMBNAIL_IMG_DATA = MSG_MASK_THUMBNAIL_MGR | 0x004;

    // CHANNEL_LOGO-IMAGE_DOWNLOADER 
    public static final int MSG_DOWNLOAD_CHANNEL_LOGO_IMG_DATA = MSG_MASK_CHANNEL_LOGO_MGR | 0x001;
    public static final int EVT_CHANNEL_LOGO_RECEIVED = MSG_MASK_CHANNEL_LOGO_MGR | 0x002;

    // DLNA_TUNER_MANAGER
    public static final int MSG_DLNATUNER_ACTION_REQUEST = MSG_MASK_DLNATUNER_MGR | 0x001;
    /**
     * The result event follows its request, giving 0x37000002; the EPG search and WOON pairs below
     * follow the same scheme.
     */
    public static final int EVT_DLNATUNER_ACTION_RESULT_RECEIVED = MSG_DLNATUNER_ACTION_REQUEST + 1;

    // DLNA_EPG_SEARCH_MANAGER
    public static final int MSG_DLNAEPG_SEARCH_REQUEST = MSG_MASK_DLNAEPG_SEARCH_MGR | 0x001;
    public static final int EVT_DLNAEPG_SEARCH_RESULT_RECEIVED = MSG_DLNAEPG_SEARCH_REQUEST + 1;

    public static final int EVT_DLNA_CONNECTION_UPDATED = MSG_MASK_DLNA_MGR | 0x002;
    
    // WOON_MANAGER
    public static final int MSG_WOON_ACTION_REQUEST = MSG_MASK_WOON_MGR | 0x001;
    public static final int EVT_WOON_ACTION_RESULT_RECEIVED = MSG_WOON_ACTION_REQUEST + 1;

    /**
     * The two fling codes, 0x3A000001 and 0x3A000002, share the LIVETV mask.
     */
    public static final int MSG_FLING_INFO_UPDATED = MSG_MASK_LIVETV | 0x001;
    public static final int MSG_UPDATE_FLING_INFO = MSG_MASK_LIVETV | 0x002;

	public static boolean sendMessage(final Handler handler, final int what,
			final int arg1, final int arg2, final String string) {
		// The cast selects the Object overload; without it, the call would resolve to this same
		// String method and recurse until the stack overflows.
		return sendMessage(handler, what, arg1, arg2, (Object) string);
	}

	public static boolean sendMessage(final Handler handler, final int what,
			final int arg1, final int arg2, final Object obj) {
		boolean ret = false;
		// A null handler returns false without building a message, so callers may pass null and
		// check the result.
		if (handler == null) {
			return ret;
		} else {
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = arg1;
			msg.arg2 = arg2;
			msg.obj = obj;
			// Handler.sendMessage returns false when the message cannot be enqueued, for example
			// when its looper is exiting, and that result is passed back to the caller.
			ret = handler.sendMessage(msg);
		}

		return ret;
	}
}
