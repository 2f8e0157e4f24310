// Stand-in for the maker's validation plugin: an edited value that apply() makes the value.
package de.bramezo.validation;

public class ValidateableObject<T>
{
	private T value;
	private T editedValue;

	public void setValue(T value, boolean flag)
	{
		editedValue = value;
	}

	public void apply(boolean flag)
	{
		value = editedValue;
	}

	public T getValue()
	{
		return value;
	}
}
