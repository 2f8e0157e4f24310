// Stand-in for the maker's util plugin: hands progress on to the default listener.
package de.bramezo.util.progress;

public class ProgressUtilities
{
	private static ConsoleProgress defaultListener;

	public static void setDefaultListener(ConsoleProgress listener)
	{
		defaultListener = listener;
	}

	public static void progressStarted(Object source, String ident, int min, int max, String text)
	{
		if(defaultListener != null)
		{
			defaultListener.progressStarted(source, ident, min, max, text);
		}
	}

	public static void progressUpdate(Object source, String ident, int value, String text)
	{
		if(defaultListener != null)
		{
			defaultListener.progressUpdate(source, ident, value, text);
		}
	}

	public static void progressFinished(Object source, String ident)
	{
		if(defaultListener != null)
		{
			defaultListener.progressFinished(source, ident);
		}
	}
}
