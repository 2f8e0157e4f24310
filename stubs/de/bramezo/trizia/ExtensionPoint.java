// Stand-in for the plug-in platform that hosts this plugin.
package de.bramezo.trizia;

import java.util.List;

public class ExtensionPoint
{
	private final List<Extension> extensions;

	ExtensionPoint(List<Extension> extensions)
	{
		this.extensions = extensions;
	}

	public List<Extension> getExtensions()
	{
		return extensions;
	}
}
