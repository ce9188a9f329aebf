// Stand-in replacement for the outside UPnP library, written from its callers.
package opentools.ILib;

/**
 * A timer entry; SmartTimerComparator orders entries by mTimeout.
 */
public class SmartTimerObject
{
	public int mTimeout;
}
