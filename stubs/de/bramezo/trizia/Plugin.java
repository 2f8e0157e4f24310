// Stand-in for the plug-in platform that hosts this plugin: a plugin found by its plugin.xml.
package de.bramezo.trizia;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class Plugin
{
	private final String id;
	private final String version;
	private final URL descriptor;

	Plugin(String id, String version, URL descriptor)
	{
		this.id = id;
		this.version = version;
		this.descriptor = descriptor;
	}

	public String getId()
	{
		return id;
	}

	public String getVersion()
	{
		return version;
	}

	/**
	 * A resource beside the plugin's plugin.xml.
	 */
	public URL getResource(String name)
	{
		try
		{
			return new URL(descriptor, name);
		}
		catch (MalformedURLException ex)
		{
			return null;
		}
	}

	/**
	 * A new instance of the class that the element's attribute names.
	 */
	public Object createObjectInstance(Element element, String attribute) throws IOException
	{
		try
		{
			return Class.forName(element.getAttribute(attribute)).getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException | RuntimeException ex)
		{
			throw new IOException("Unable to create " + element.getAttribute(attribute), ex);
		}
	}
}
