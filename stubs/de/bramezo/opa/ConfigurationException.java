// Stand-in for the maker's persistence plugin.
package de.bramezo.opa;

public class ConfigurationException extends Exception
{
	public ConfigurationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
