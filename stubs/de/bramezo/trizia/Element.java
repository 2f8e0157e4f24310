// Stand-in for the plug-in platform that hosts this plugin: an element of a plugin.xml.
package de.bramezo.trizia;

import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Node;

public class Element
{
	private final org.w3c.dom.Element element;

	Element(org.w3c.dom.Element element)
	{
		this.element = element;
	}

	public Element selectSingleElement(String name)
	{
		List<Element> elements = selectElements(name);
		return elements.isEmpty() ? null : elements.get(0);
	}

	public List<Element> selectElements(String name)
	{
		List<Element> elements = new ArrayList<>();
		for(Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if(node instanceof org.w3c.dom.Element && node.getNodeName().equals(name))
			{
				elements.add(new Element((org.w3c.dom.Element) node));
			}
		}
		return elements;
	}

	public String getAttribute(String name)
	{
		return hasAttribute(name) ? element.getAttribute(name) : null;
	}

	public boolean hasAttribute(String name)
	{
		return element.hasAttribute(name);
	}
}
