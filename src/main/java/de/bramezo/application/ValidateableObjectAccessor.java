/*
 * Reads and writes a field that holds a ValidateableObject, exposing the wrapped value instead of
 * the wrapper. The field must already contain the wrapper, since getValue throws when it is null.
 * init records the basetype parameter as the value type.
 */
package de.bramezo.application;

import de.bramezo.opa.accessors.FieldAccessor;
import de.bramezo.validation.ValidateableObject;

import java.util.Map;

public class ValidateableObjectAccessor extends FieldAccessor
{
	private Class<?> type;

	public Class<?> getType()
	{
		return type;
	}

	@Override
	public Object getValue(Object object)
	{
		ValidateableObject<?> vo = (ValidateableObject<?>)super.getValue(object);
		if(vo == null)
		{
			throw new RuntimeException("ValidateableObject has not been created " + type);
		}
		return vo.getValue();
	}

	/**
	 * Returns the wrapper itself, which may be null, unlike getValue.
	 */
	public ValidateableObject<?> getValidateableObject(Object object)
	{
		return (ValidateableObject<?>)super.getValue(object);
	}
	
	/**
	 * Sets the value and then applies it, passing false to both calls; the field must already hold
	 * a wrapper.
	 */
	public void setValue(Object object, Object value)
	{
		ValidateableObject<Object> vo = (ValidateableObject<Object>) super.getValue(object);
		vo.setValue(value, false);
		vo.apply(false);
	}
	
	@Override
	public void init(Class<?> clazz, String attributeName, Map<String, String> params)
	{
		super.init(clazz, attributeName, params);
		try
		{
			// basetype names the class returned by getType; if it can't be loaded, the stack trace
			// is printed and type stays null.
			type = Class.forName(params.get("basetype"));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
