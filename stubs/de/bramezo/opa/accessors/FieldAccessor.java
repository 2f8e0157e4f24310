// Stand-in for the maker's persistence plugin: reads and writes a mapped field.
package de.bramezo.opa.accessors;

import java.lang.reflect.Field;
import java.util.Map;

public class FieldAccessor
{
	private Field field;

	public void init(Class<?> clazz, String attributeName, Map<String, String> params)
	{
		try
		{
			field = clazz.getDeclaredField(attributeName);
			field.setAccessible(true);
		}
		catch (NoSuchFieldException ex)
		{
			throw new IllegalArgumentException(ex);
		}
	}

	public Object getValue(Object object)
	{
		try
		{
			return field.get(object);
		}
		catch (IllegalAccessException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	public void setValue(Object object, Object value)
	{
		try
		{
			field.set(object, value);
		}
		catch (IllegalAccessException ex)
		{
			throw new IllegalStateException(ex);
		}
	}
}
