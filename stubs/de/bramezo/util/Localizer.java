// Stand-in for the maker's util plugin: texts from path + ".properties" on the classpath.
package de.bramezo.util;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

public class Localizer
{
	private final Properties texts = new Properties();

	public static Localizer getInstance(String path)
	{
		Localizer localizer = new Localizer();
		try(InputStream in = Localizer.class.getResourceAsStream(path + ".properties"))
		{
			if(in != null)
			{
				localizer.texts.load(in);
			}
		}
		catch (IOException ex)
		{
			throw new IllegalStateException(ex);
		}
		return localizer;
	}

	/**
	 * The text with its {0}, {1}… filled in, or the key when there is no text.
	 */
	public String getString(String key, String... params)
	{
		String text = texts.getProperty(key);
		return text == null ? key : MessageFormat.format(text, (Object[]) params);
	}
}
