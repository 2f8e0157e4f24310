/*
 * Stores an AbstractNamedObject as its Integer id and resolves it back through getById for the
 * converted class; a null object is stored as id 0, while a null stored value reads back as null.
 */
package de.bramezo.application;

import de.bramezo.opa.AbstractConverter;
import de.bramezo.util.AbstractNamedObject;

public class NamedObjectConverter extends AbstractConverter
{

	public Object fromObject(Object object)
	{
		AbstractNamedObject no = (AbstractNamedObject) object;
		int id = 0;
		if(no != null)
		{
			id = no.getId();
		}
		return Integer.valueOf(id);
	}

	public Object toObject(Object object)
	{
		if(object != null)
		{
			int id = ((Integer) object).intValue();
			return AbstractNamedObject.getById(getConvertedClass(), id);
		}
		return null;
	}

}
