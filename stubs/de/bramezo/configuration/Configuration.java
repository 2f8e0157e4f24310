// Stand-in for the maker's configuration plugin: one named configuration, in memory.
package de.bramezo.configuration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Configuration
{
	private final Map<String, String> values = new ConcurrentHashMap<>();

	public String getString(String key)
	{
		return values.get(key);
	}

	public String getString(String key, String defaultValue)
	{
		return values.getOrDefault(key, defaultValue);
	}

	public void setString(String key, String value)
	{
		values.put(key, value);
	}

	public boolean getBoolean(String key, boolean defaultValue)
	{
		String value = values.get(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	public int getInt(String key, int defaultValue)
	{
		String value = values.get(key);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}
}
