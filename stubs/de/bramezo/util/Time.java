// Stand-in for the maker's util plugin: a time held as a double.
package de.bramezo.util;

public class Time
{
	private final double value;

	private Time(double value)
	{
		this.value = value;
	}

	public static Time createTime(double value)
	{
		return new Time(value);
	}

	public double toDouble()
	{
		return value;
	}
}
