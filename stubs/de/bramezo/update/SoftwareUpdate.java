// Stand-in for the maker's update client: an update waits where update/update.settings points.
package de.bramezo.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class SoftwareUpdate
{
	private final File dir;

	public SoftwareUpdate(File dir)
	{
		this.dir = dir;
	}

	/**
	 * Returns the url of dir/update/update.settings when it can be read, else null.
	 */
	public URL checkForUpdate()
	{
		Properties props = new Properties();
		try(InputStream in = new FileInputStream(new File(dir, "update/update.settings")))
		{
			props.load(in);
			String spec = props.getProperty("url");
			if(spec == null)
			{
				return null;
			}
			URL url = new URL(spec);
			url.openStream().close();
			return url;
		}
		catch (IOException ex)
		{
			return null;
		}
	}
}
