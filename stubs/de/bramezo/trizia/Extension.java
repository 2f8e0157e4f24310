// Stand-in for the plug-in platform that hosts this plugin: one extension element of a plugin.xml.
package de.bramezo.trizia;

public class Extension
{
	private final Plugin plugin;
	private final Element xml;

	Extension(Plugin plugin, Element xml)
	{
		this.plugin = plugin;
		this.xml = xml;
	}

	public Plugin getPlugin()
	{
		return plugin;
	}

	public Element getXml()
	{
		return xml;
	}
}
