// Stand-in for the maker's util plugin.
package de.bramezo.util;

public class Utilities
{
	/**
	 * Negative, 0 or positive as the dotted version a is older than, equal to or newer than b.
	 */
	public static int compareVersions(String a, String b)
	{
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for(int i = 0; i < Math.max(pa.length, pb.length); i++)
		{
			int x = i < pa.length ? Integer.parseInt(pa[i]) : 0;
			int y = i < pb.length ? Integer.parseInt(pb[i]) : 0;
			if(x != y)
			{
				return Integer.compare(x, y);
			}
		}
		return 0;
	}
}
