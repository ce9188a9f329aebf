package opentools.ILib;

import java.util.Comparator;

/**
 * Orders timers by mTimeout, ascending.
 */
public class SmartTimerComparator implements Comparator<SmartTimerObject>
{

	public SmartTimerComparator()
	{
	}

	public int compare(SmartTimerObject x, SmartTimerObject y)
	{
		// Equal hash codes count as the same timer.
		if (x.hashCode() == y.hashCode())
		{
			return (0);
		}
		// With equal timeouts and distinct hashes, the hashes decide, so swapping x and y swaps
		// the sign and 0 is never returned for them.
		if (x.mTimeout == y.mTimeout)
		{
			return Integer.compare(x.hashCode(), y.hashCode());
		}
		return Integer.compare(x.mTimeout, y.mTimeout);
	}

}
