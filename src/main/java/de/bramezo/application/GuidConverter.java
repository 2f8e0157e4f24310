/*
 * Converts a GUID to its string form and back through GUID.fromString; null stays null in both
 * directions.
 */
package de.bramezo.application;

import de.bramezo.opa.AbstractConverter;
import de.bramezo.util.GUID;

public class GuidConverter extends AbstractConverter
{
	public Object fromObject(Object object)
	{
		GUID guid = (GUID) object;
		String sguid = null;
		if(guid != null)
		{
			sguid = guid.toString();
		}
		return sguid;
	}

	public Object toObject(Object object)
	{
		if(object != null)
		{
			return GUID.fromString((String) object);
		}
		return null;
	}

}
