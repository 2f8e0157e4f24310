// Stand-in for the maker's util plugin: a globally unique identifier.
package de.bramezo.util;

import java.util.UUID;

public class GUID
{
	private final UUID uuid;

	public GUID()
	{
		this(UUID.randomUUID());
	}

	private GUID(UUID uuid)
	{
		this.uuid = uuid;
	}

	public static GUID fromString(String guid)
	{
		return new GUID(UUID.fromString(guid));
	}

	@Override
	public String toString()
	{
		return uuid.toString();
	}
}
