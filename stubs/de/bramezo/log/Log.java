// Stand-in for the maker's log plugin: hands on to java.util.logging.
package de.bramezo.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log
{
	private final Logger logger;

	private Log(Logger logger)
	{
		this.logger = logger;
	}

	public static Log getLogger(String name)
	{
		return new Log(Logger.getLogger(name));
	}

	public static Log getLogger(Class<?> clazz)
	{
		return getLogger(clazz.getName());
	}

	public void debug(String message, Throwable th)
	{
		logger.log(Level.FINE, message, th);
	}

	public void info(String message)
	{
		logger.info(message);
	}

	public void info(String message, Throwable th)
	{
		logger.log(Level.INFO, message, th);
	}

	public void warn(String message, Throwable th)
	{
		logger.log(Level.WARNING, message, th);
	}

	public void error(String message, Throwable th)
	{
		logger.log(Level.SEVERE, message, th);
	}

	public void fatal(String message, Throwable th)
	{
		logger.log(Level.SEVERE, message, th);
	}
}
