// Stand-in for the maker's persistence plugin: the connection settings and one JDBC transaction.
package de.bramezo.opa;

import de.bramezo.configuration.Configuration;
import de.bramezo.configuration.ConfigurationFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class EntityManager
{
	private String dbUrl;
	private String dbUsername;
	private String dbPassword;
	private DatabaseAdapter databaseAdapter;
	private Connection connection;

	/**
	 * Takes the settings from the configuration of that name.
	 */
	public EntityManager(String name) throws ConfigurationException
	{
		Configuration config = ConfigurationFactory.getInstance().getConfiguration(name);
		dbUrl = config.getString("databaseURL");
		dbUsername = config.getString("databaseUsername");
		dbPassword = config.getString("databasePassword");
		loadDriver(config.getString("databaseDriver"));
	}

	/**
	 * Takes the settings that a properties file holds.
	 */
	public void loadConfiguration(URL url) throws ConfigurationException
	{
		Properties props = new Properties();
		try(InputStream in = url.openStream())
		{
			props.load(in);
			dbUrl = props.getProperty("databaseURL", dbUrl);
			dbUsername = props.getProperty("databaseUsername", dbUsername);
			dbPassword = props.getProperty("databasePassword", dbPassword);
		}
		catch (IOException ex)
		{
			throw new ConfigurationException("Unable to load " + url, ex);
		}
		loadDriver(props.getProperty("databaseDriver"));
	}

	private void loadDriver(String driver) throws ConfigurationException
	{
		try
		{
			if(driver != null)
			{
				setDbDriver(driver);
			}
		}
		catch (ClassNotFoundException ex)
		{
			throw new ConfigurationException("Database driver not found: " + driver, ex);
		}
	}

	public String getDbUrl()
	{
		return dbUrl;
	}

	public void setDbUrl(String dbUrl)
	{
		this.dbUrl = dbUrl;
	}

	public void setDbUsername(String dbUsername)
	{
		this.dbUsername = dbUsername;
	}

	public void setDbDriver(String dbDriver) throws ClassNotFoundException
	{
		Class.forName(dbDriver);
	}

	public void setDatabaseAdapter(DatabaseAdapter databaseAdapter)
	{
		this.databaseAdapter = databaseAdapter;
	}

	public String getDbPassword()
	{
		return dbPassword;
	}

	/**
	 * Returns the form of the password to store; this stand-in stores it as given.
	 */
	public String setDbPassword(String dbPassword)
	{
		this.dbPassword = dbPassword;
		return dbPassword;
	}

	public void startTransaction() throws PersistenceException
	{
		try
		{
			connection = DriverManager.getConnection(dbUrl, dbUsername, dbPassword);
			connection.setAutoCommit(false);
		}
		catch (SQLException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public Connection getConnection()
	{
		return connection;
	}

	public void closeTransaction() throws PersistenceException
	{
		try
		{
			connection.commit();
			connection.close();
			connection = null;
		}
		catch (SQLException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public void rollbackTransaction() throws PersistenceException
	{
		if(connection == null)
		{
			return;
		}
		try
		{
			connection.rollback();
			connection.close();
			connection = null;
		}
		catch (SQLException ex)
		{
			throw new PersistenceException(ex);
		}
	}
}
