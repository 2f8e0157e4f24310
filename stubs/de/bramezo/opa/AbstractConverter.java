// Stand-in for the maker's persistence plugin: the base of a mapping's value converters.
package de.bramezo.opa;

public abstract class AbstractConverter
{
	private Class<?> convertedClass;

	public Class<?> getConvertedClass()
	{
		return convertedClass;
	}

	public void setConvertedClass(Class<?> convertedClass)
	{
		this.convertedClass = convertedClass;
	}
}
