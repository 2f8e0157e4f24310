// Stand-in for the plug-in platform that hosts this plugin: reads every plugin.xml on the classpath.
package de.bramezo.trizia;

import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class ExtensionManager
{
	/**
	 * Returns the point with the extensions that the plugins contribute to it, none when none do.
	 */
	public static ExtensionPoint getExtensionPoint(String id)
	{
		List<Extension> extensions = new ArrayList<>();
		try
		{
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Enumeration<URL> urls = ExtensionManager.class.getClassLoader().getResources("plugin.xml");
			while(urls.hasMoreElements())
			{
				URL url = urls.nextElement();
				Element root = new Element(builder.parse(url.toString()).getDocumentElement());
				Plugin plugin = new Plugin(root.getAttribute("id"), root.getAttribute("version"), url);
				for(Element extension : root.selectElements("extension"))
				{
					if(id.equals(extension.getAttribute("point")))
					{
						extensions.add(new Extension(plugin, extension));
					}
				}
			}
		}
		catch (Exception ex)
		{
			throw new IllegalStateException("Unable to read the plugins", ex);
		}
		return new ExtensionPoint(extensions);
	}
}
