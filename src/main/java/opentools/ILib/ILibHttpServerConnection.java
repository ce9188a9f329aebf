/*
 * Server connection whose parser builds requests through ILibHttpRequestFactory, so NOTIFY,
 * SUBSCRIBE and UNSUBSCRIBE are accepted.
 */
package opentools.ILib;

import org.apache.http.HttpRequestFactory;
import org.apache.http.impl.DefaultHttpServerConnection;

public class ILibHttpServerConnection extends DefaultHttpServerConnection
{
	public ILibHttpServerConnection()
	{
	}

	protected HttpRequestFactory createHttpRequestFactory()
	{
		return new ILibHttpRequestFactory();
	}
}
