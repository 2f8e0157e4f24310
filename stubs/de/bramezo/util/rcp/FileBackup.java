// Stand-in for the maker's util plugin: timestamped copies of a file or folder, one set an interval.
package de.bramezo.util.rcp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileBackup
{
	private final File dir;
	private final int intervalDays;
	private final int numberToKeep;

	public FileBackup(File dir, int intervalDays, int numberToKeep)
	{
		this.dir = dir;
		this.intervalDays = intervalDays;
		this.numberToKeep = numberToKeep;
	}

	/**
	 * Copies source when forced, when the interval is -1, or when the interval's newest copy is
	 * older than intervalDays days; then deletes the interval's oldest copies beyond numberToKeep.
	 */
	public void backup(File source, boolean force) throws IOException
	{
		String prefix = source.getName() + "_" + intervalDays + "_";
		String[] names = dir.list((d, name) -> name.startsWith(prefix));
		List<String> copies = new ArrayList<>(Arrays.asList(names == null ? new String[0] : names));
		copies.sort(null);
		long now = System.currentTimeMillis();
		if(force || intervalDays == -1 || copies.isEmpty()
			|| now - Long.parseLong(copies.get(copies.size() - 1).substring(prefix.length())) > intervalDays * 86400000L)
		{
			RCPUtilities.copy(source, new File(dir, prefix + now), true);
			copies.add(prefix + now);
		}
		while(copies.size() > numberToKeep)
		{
			RCPUtilities.delete(new File(dir, copies.remove(0)), true);
		}
	}
}
