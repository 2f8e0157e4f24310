// Stand-in for the maker's log plugin: reads a java.util.logging configuration.
package de.bramezo.log.rcp;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.LogManager;

public class LogImpl
{
	public static void loadConfiguration(URL url)
	{
		if(url == null)
		{
			return;
		}
		try(InputStream in = url.openStream())
		{
			LogManager.getLogManager().readConfiguration(in);
		}
		catch (IOException ex)
		{
			System.err.println("Unable to load log configuration " + url + ": " + ex);
		}
	}
}
