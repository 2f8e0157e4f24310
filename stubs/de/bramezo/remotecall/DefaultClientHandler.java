// Stand-in for the maker's remote call server: wraps the object that handles the calls.
package de.bramezo.remotecall;

public class DefaultClientHandler implements ClientHandler
{
	private final Object handler;

	public DefaultClientHandler(Object handler)
	{
		this.handler = handler;
	}

	public Object getHandler()
	{
		return handler;
	}
}
