// Stand-in for the maker's configuration plugin: configurations kept in memory.
package de.bramezo.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigurationFactory
{
	private static final ConfigurationFactory instance = new ConfigurationFactory();
	private final Map<String, Configuration> configurations = new HashMap<>();

	public static ConfigurationFactory getInstance()
	{
		return instance;
	}

	public static Configuration getApplicationConfiguration()
	{
		return instance.getConfiguration("application");
	}

	/**
	 * Merges a properties file keyed &lt;configuration&gt;.&lt;key&gt;; a later file overrides. Null is ignored.
	 */
	public void init(URL url) throws IOException
	{
		if(url == null)
		{
			return;
		}
		Properties props = new Properties();
		try(InputStream in = url.openStream())
		{
			props.load(in);
		}
		for(String key : props.stringPropertyNames())
		{
			int dot = key.indexOf('.');
			getConfiguration(key.substring(0, dot)).setString(key.substring(dot + 1), props.getProperty(key));
		}
	}

	public synchronized Configuration getConfiguration(String name)
	{
		return configurations.computeIfAbsent(name, n -> new Configuration());
	}
}
