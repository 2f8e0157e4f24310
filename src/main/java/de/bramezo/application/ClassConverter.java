/*
 * Converts between a Class and its fully qualified name for storage, with null mapping to null
 * both ways; a name that no longer resolves logs an error and gives null.
 */
package de.bramezo.application;

import de.bramezo.log.Log;
import de.bramezo.opa.AbstractConverter;

public class ClassConverter extends AbstractConverter
{
	private static final Log LOG = Log.getLogger(ClassConverter.class);
	
	public Object fromObject(Object object)
	{
		Class<?> type = (Class<?>) object;
		String stype = null;
		if(type != null)
		{
			stype = type.getName();
		}
		return stype;
	}

	public Object toObject(Object object)
	{
		if(object != null)
		{
			try
			{
				return Class.forName((String) object);
			}
			catch (ClassNotFoundException e)
			{
				LOG.error("", e);
				return null;
			}
		}
		return null;
	}

}
