package com.welvavik.hlib;

import android.content.Context;

/**
 * Joins two string resources into one message.
 */
public class HuString {

    /**
     * The first string, a line break, then the second.
     */
    public static String getTwoLineString(Context context, int firstResourceId, int secondResourceId) {
        // Each id must name a string resource; getString throws Resources.NotFoundException
        // otherwise. Both halves are read on every call.
        return context.getString(firstResourceId) + "\n" + context.getString(secondResourceId);
    }

    /**
     * The first string, a space, then the second.
     */
    public static String getOneLineString(Context context, int firstResourceId, int secondResourceId) {
        return context.getString(firstResourceId) + " " + context.getString(secondResourceId);
    }
}
