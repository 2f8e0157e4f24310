// Stand-in for the maker's util plugin: prints each progress step to the console.
package de.bramezo.util.progress;

public class ConsoleProgress
{
	private int max;

	public void progressStarted(Object source, String ident, int min, int max, String text)
	{
		this.max = max;
		progressUpdate(source, ident, min, text);
	}

	public void progressUpdate(Object source, String ident, int value, String text)
	{
		System.out.println("[" + value + "/" + max + "] " + text);
	}

	public void progressFinished(Object source, String ident)
	{
		System.out.println("[" + max + "/" + max + "]");
	}
}
