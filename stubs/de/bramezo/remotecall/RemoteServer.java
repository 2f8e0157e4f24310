// Stand-in for the maker's remote call server: keeps the client handlers by id and serves nothing.
package de.bramezo.remotecall;

import java.util.HashMap;
import java.util.Map;

public class RemoteServer
{
	private final Map<String, ClientHandler> handlers = new HashMap<>();

	public void registerClientHandler(String id, ClientHandler handler)
	{
		handlers.put(id, handler);
	}

	public ClientHandler getClientHandler(String id)
	{
		return handlers.get(id);
	}
}
