/*
 * Request factory that lets an HTTP server accept NOTIFY, SUBSCRIBE and UNSUBSCRIBE alongside the
 * methods DefaultHttpRequestFactory knows, matching method names case-insensitively.
 */
package opentools.ILib;

import org.apache.http.HttpRequest;
import org.apache.http.MethodNotSupportedException;
import org.apache.http.RequestLine;
import org.apache.http.impl.DefaultHttpRequestFactory;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;
import org.apache.http.message.BasicHttpRequest;

public class ILibHttpRequestFactory extends DefaultHttpRequestFactory
{
	

	public HttpRequest newHttpRequest(RequestLine requestline)
	throws MethodNotSupportedException
	{
		HttpRequest httprequest;
		// NOTIFY gets an entity-enclosing request so its body can be read, while SUBSCRIBE and
		// UNSUBSCRIBE carry none. Any other method goes to the parent, which throws
		// MethodNotSupportedException for names it does not recognise.
		if(requestline.getMethod().equalsIgnoreCase("notify"))
			httprequest = new BasicHttpEntityEnclosingRequest(requestline);
		else
			if(requestline.getMethod().equalsIgnoreCase("subscribe"))
				httprequest = new BasicHttpRequest(requestline);
			else
				if(requestline.getMethod().equalsIgnoreCase("unsubscribe"))
					httprequest = new BasicHttpRequest(requestline);
				else
					httprequest = super.newHttpRequest(requestline);
		return httprequest;
	}

	/**
	 * Same mapping as above, for callers holding a method and URI instead of a parsed request
	 * line.
	 */
	public HttpRequest newHttpRequest(String method, String uri)
	throws MethodNotSupportedException
	{
		HttpRequest httprequest;
		if(method.equalsIgnoreCase("notify"))
			httprequest = new BasicHttpEntityEnclosingRequest(method, uri);
		else
			if(method.equalsIgnoreCase("subscribe"))
				httprequest = new BasicHttpRequest(method, uri);
			else
				if(method.equalsIgnoreCase("unsubscribe"))
					httprequest = new BasicHttpRequest(method, uri);
				else
					httprequest = super.newHttpRequest(method, uri);
		return httprequest;
	}
}
