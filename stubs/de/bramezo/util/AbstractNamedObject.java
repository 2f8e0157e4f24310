// Stand-in for the maker's util plugin: objects with an id, found again by class and id.
package de.bramezo.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractNamedObject
{
	private static final Map<Class<?>, Map<Integer, AbstractNamedObject>> objects = new ConcurrentHashMap<>();
	private final int id;

	protected AbstractNamedObject(int id)
	{
		this.id = id;
		objects.computeIfAbsent(getClass(), c -> new ConcurrentHashMap<>()).put(id, this);
	}

	public int getId()
	{
		return id;
	}

	public static AbstractNamedObject getById(Class<?> clazz, int id)
	{
		return objects.getOrDefault(clazz, Map.of()).get(id);
	}
}
