// Stand-in for the maker's update client: this stand-in has no runtime updates.
package de.bramezo.update;

public class UpdateManager
{
	public void runtimeUpdate()
	{
	}
}
