// Stand-in for the maker's validation plugin: a validateable date.
package de.bramezo.validation.objects;

import de.bramezo.validation.ValidateableObject;

import java.util.Date;

public class VDate extends ValidateableObject<Date>
{
	public boolean isNull()
	{
		return getValue() == null;
	}
}
