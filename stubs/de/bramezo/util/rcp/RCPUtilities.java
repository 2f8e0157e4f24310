// Stand-in for the maker's util plugin: file copy and delete.
package de.bramezo.util.rcp;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class RCPUtilities
{
	/**
	 * Copies a file, or a folder's files (and with recursive its subfolders), to the target.
	 */
	public static void copy(File from, File to, boolean recursive) throws IOException
	{
		if(from.isDirectory())
		{
			to.mkdirs();
			for(File file : from.listFiles())
			{
				if(recursive || file.isFile())
				{
					copy(file, new File(to, file.getName()), recursive);
				}
			}
		}
		else
		{
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	public static void delete(File file, boolean recursive)
	{
		File[] files = file.listFiles();
		if(recursive && files != null)
		{
			for(File child : files)
			{
				delete(child, true);
			}
		}
		file.delete();
	}
}
