// Stand-in for the maker's persistence plugin.
package de.bramezo.opa;

public class PersistenceException extends Exception
{
	public PersistenceException(Throwable cause)
	{
		super(cause);
	}
}
