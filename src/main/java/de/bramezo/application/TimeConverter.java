package de.bramezo.application;

import de.bramezo.opa.AbstractConverter;
import de.bramezo.util.Time;

/**
 * Stores Time as a Double; null maps to null both ways.
 */
public class TimeConverter extends AbstractConverter
{

	public Object fromObject(Object object)
	{
		if(object == null)
		{
			return null;
		}
		Time time = (Time) object;
		return Double.valueOf(time.toDouble());
	}

	public Object toObject(Object object)
	{
		if(object == null)
		{
			return null;
		}
		return Time.createTime(((Double) object).doubleValue());
	}

}
