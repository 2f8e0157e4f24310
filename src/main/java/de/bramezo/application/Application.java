/*
 * Starts the application in a fixed order: run() reads update/update.settings and, when autoupdate
 * is true, looks for a software update. It then loads the base configuration and backs up the
 * database directory. It builds the shared EntityManager from plugin extensions and
 * config/db.properties, applies runtime updates and merges overrides from config/over.gql. Only
 * after all of this succeeds is the object published in the volatile instance field, and
 * getInstance() blocks until then and until runtime updates are marked done. The entity manager
 * and the update URL are static, so every caller shares them.
 */
package de.bramezo.application;

import de.bramezo.configuration.Configuration;
import de.bramezo.configuration.ConfigurationFactory;
import de.bramezo.log.Log;
import de.bramezo.log.rcp.LogImpl;
import de.bramezo.opa.ConfigurationException;
import de.bramezo.opa.DatabaseAdapter;
import de.bramezo.opa.EntityManager;
import de.bramezo.opa.PersistenceException;
import de.bramezo.remotecall.DefaultClientHandler;
import de.bramezo.remotecall.RemoteServer;
import de.bramezo.trizia.Element;
import de.bramezo.trizia.Extension;
import de.bramezo.trizia.ExtensionManager;
import de.bramezo.trizia.ExtensionPoint;
import de.bramezo.trizia.Plugin;
import de.bramezo.update.SoftwareUpdate;
import de.bramezo.update.UpdateManager;
import de.bramezo.util.GUID;
import de.bramezo.util.Localizer;
import de.bramezo.util.Utilities;
import de.bramezo.util.progress.ConsoleProgress;
import de.bramezo.util.progress.ProgressUtilities;
import de.bramezo.util.rcp.FileBackup;
import de.bramezo.util.rcp.RCPUtilities;
import org.h2.tools.ChangeFileEncryption;

import java.awt.GraphicsEnvironment;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

/**
 * Runnable so that startup can run on its own thread; subclasses can override the config URL
 * lookups and the runtimeUpdate, init and exit hooks.
 */
public class Application implements Runnable
{
	public static final String SYSTEM_IDENTIFIER = "system.identifier";
	public static final String SERVER_SYSTEM_IDENTIFIER = "server.system.identifier";

	/**
	 * Assigned at the start of run(), so it is null before then.
	 */
	private static Log LOG = null;
	private static EntityManager entityManager;
	private String version;
	/**
	 * Written by run() only after startup finishes; volatile so threads polling in getInstance()
	 * see this write and the fields set before it, such as runtimeUpdatesDone.
	 */
	private static volatile Application instance;
	/**
	 * Becomes true only after UpdateManager.runtimeUpdate() returns without an exception;
	 * getInstance() waits on it.
	 */
	private boolean runtimeUpdatesDone;
	/**
	 * Holds the URL from the last update check, or null when none was found; the background thread
	 * in run() resolves the content file against it.
	 */
	private static URL updateURL;
	
	/**
	 * Loads the log configuration first, so loggers obtained later in run() use it.
	 */
	protected Application()
	{
		LogImpl.loadConfiguration(getLogConfigURL());
	}
	
	/**
	 * Looks the resource up through the runtime class first, so a subclass packaged elsewhere can
	 * supply its own /config/base.config; otherwise falls back to the copy next to Application.
	 */
	protected URL getBaseConfigURL()
	{
		URL url = getClass().getResource("/config/base.config");
		if(url == null)
		{
			url = Application.class.getResource("/config/base.config");
		}
		return url;
	}
	/**
	 * Same lookup order as getBaseConfigURL, for /config/log.config.
	 */
	protected URL getLogConfigURL()
	{
		URL url = getClass().getResource("/config/log.config");
		if(url == null)
		{
			url = Application.class.getResource("/config/log.config");
		}
		return url;
	}
	
	@Override
	public void run()
	{
		try
		{
			// Progress runs over steps 0 to 5 with a console listener; each progressUpdate below
			// reports the step reached.
			ProgressUtilities.setDefaultListener(new ConsoleProgress());
			String ident = "ident";
			ProgressUtilities.progressStarted(this, ident, 0, 5, Localize.getString("loadConfiguration.text"));
			LOG = Log.getLogger(Application.class.getName());

			File updateProps = new File("update/update.settings");
			Properties props = new Properties();
			try
			{
				// On first start the file is written with autoupdate=true; on later starts its
				// stored value is used.
				if(!updateProps.exists())							
				{
					props.setProperty("autoupdate", "true");  //Auto update is default to true.
					FileOutputStream out = new FileOutputStream(updateProps);
					props.store(out, null);
					out.close();
				}
				else
				{
					FileInputStream in = new FileInputStream(updateProps);
					props.load(in);
					in.close();
				}
			}
			catch (IOException ex)
			{
				// If reading fails, a missing autoupdate key parses as false and the update check
				// is skipped.
				LOG.warn("Unable to read or create update.settings", ex);
			}			
			if(Boolean.parseBoolean(props.getProperty("autoupdate")))
			{
				// update() ends the process with exit code 0 when it launches the external
				// updater, so the steps below run only when no update was started.
				update();
			}
						
			ConfigurationFactory.getInstance().init(getClass().getResource("/config/base.config"));
			ConfigurationFactory.getInstance().init(getBaseConfigURL());
			ProgressUtilities.progressUpdate(this, ident, 1, Localize.getString("database.backup.text"));
			// The backup is taken before the entity manager opens the database.
			backupDB();
			ProgressUtilities.progressUpdate(this, ident, 2, Localize.getString("database.start.text"));
			createEntityManager();
			ProgressUtilities.progressUpdate(this, ident, 3, Localize.getString("runtime.update.text"));
			runtimeUpdate();			
			
			ProgressUtilities.progressUpdate(this, ident, 4, Localize.getString("start.text"));
			init();
			ProgressUtilities.progressFinished(this, ident);
			// After startup, opens and closes content.<system id>.iir resolved against updateURL,
			// but only when a system identifier is configured; any failure is ignored and doesn't
			// affect the running application.
			Thread t = new Thread()
			{
				public void run()
				{
					///Open the system specific content file next to the update URL
					try
					{
						Configuration appConfig = ConfigurationFactory.getInstance().getConfiguration("application");
						String sysid = appConfig.getString(SYSTEM_IDENTIFIER);
						if(sysid != null)
						{
							GUID sysID = GUID.fromString(sysid);
							URL sysURL = new URL(updateURL, "content."+sysID+".iir");
							sysURL.openStream().close();
						}
					}
					catch (Throwable th)
					{
						///ignore
					}
				}
			};
			t.start();
			
			//Volatile write
			instance = this;
		}
		catch (Exception ex1)
		{
			// Any exception during startup is logged as fatal and ends the process with -1, so
			// instance is never published.
			LOG.fatal("", ex1);
			System.exit(-1);
		}
	}

	/**
	 * Exits the process with -1 when the runtime update fails, so startup never continues with
	 * runtimeUpdatesDone still false.
	 */
	protected void runtimeUpdate()
	{
		UpdateManager updateManager = new UpdateManager();
		try
		{
			updateManager.runtimeUpdate();
			runtimeUpdatesDone = true;
		}
		catch (Exception e)
		{
			LOG.error("Unable to perform runtime update", e);
			System.exit(-1);
		}
	}
	
	/**
	 * Checks the working directory for an update, then each plugin at de.bramezo.update.subupdate
	 * in order. If a URL is found and the path is neither under /tmp/ nor contains dist, it copies
	 * the updater libraries into update/libs. It then starts SoftwareUpdateRunner in a new JVM and
	 * exits; otherwise it removes update/libs. Errors are logged, not thrown.
	 */
	public static void update()
	{
		try
		{
			File dir = new File(".");
			ExtensionPoint point = ExtensionManager.getExtensionPoint("de.bramezo.update.subupdate");
			List<Extension> extensions = point.getExtensions();
			String path = dir.getAbsolutePath();
			SoftwareUpdate su = new SoftwareUpdate(dir);
			updateURL = su.checkForUpdate();
			// The loop condition ends the search as soon as updateURL is set.
			for(int i=0;updateURL == null && i<extensions.size();i++)	
			{
				Plugin plugin = extensions.get(i).getPlugin();
				// Plugin directories are named id_version, e.g. id a.b with version 1.2 gives
				// plugins/a.b_1.2.
				String sdir = "plugins/" + plugin.getId() + "_" + plugin.getVersion();
				su = new SoftwareUpdate(new File(sdir));
				updateURL = su.checkForUpdate();
			}
			// Tests the absolute path of the working directory, e.g. /tmp/x/. starts with /tmp/,
			// so no update is launched there.
			if(updateURL != null && !path.startsWith("/tmp/") && !path.contains("dist"))
			{
				// Each copy() places the newest installed plugin of that name under
				// update/libs/<name>, so every classpath entry below refers to files under
				// update/libs.
				StringBuilder command = new StringBuilder("java -cp");
				copy("de.bramezo.util");
				command.append(" update/libs/de.bramezo.util/de.bramezo.util.jar");
				copy("de.bramezo.util.rcp");
				// Classpath entries are joined with the platform path separator, ':' or ';'.
				command.append(File.pathSeparatorChar);
				command.append("update/libs/de.bramezo.util.rcp/de.bramezo.util.rcp.jar");
				copy("de.bramezo.update");
				command.append(File.pathSeparatorChar);
				command.append("update/libs/de.bramezo.update/de.bramezo.update.jar");
				copy("commons-compress");
				command.append(File.pathSeparatorChar);
				command.append("update/libs/commons-compress/commons-compress.jar");
				copy("de.bramezo.log");
				command.append(File.pathSeparatorChar);
				command.append("update/libs/de.bramezo.log/de.bramezo.log.jar");
				copy("de.bramezo.log.rcp");
				command.append(File.pathSeparatorChar);
				command.append("update/libs/de.bramezo.log.rcp/de.bramezo.log.rcp.jar");
				if(GraphicsEnvironment.isHeadless())
				{
					command.append(" -Djava.awt.headless=true");
				}
				// restartCommand is passed with an empty value.
				command.append(" -DrestartCommand=");
				command.append(" de.bramezo.update.SoftwareUpdateRunner");
				// Every subupdate plugin directory is passed to the runner as an argument, whether
				// or not that plugin supplied the update.
				for(int i=0;i<extensions.size();i++)
				{
					Plugin plugin = extensions.get(i).getPlugin();
					path = "plugins/" + plugin.getId() + "_" + plugin.getVersion() ;
					command.append(" " + path);
				}
				Runtime.getRuntime().exec(command.toString());
				LOG.info("Update started");
				// Exits right after launching, without waiting for the child process.
				System.exit(0);
			}
			else
			{
				//No update is started, so the copied updater libraries are removed.
				File file = new File("update/libs");
				if(file.exists())
				{
					RCPUtilities.delete(file, true);
				}
			}
		}
		catch (Exception ex)
		{
			LOG.error("Error while trying to update.", ex);
		}
	}

	/**
	 * Copies the newest installed version of the named plugin into update/libs,
	 * so the update runner can be started from there.
 	 */
	private static void copy(String name) throws IOException
	{
		File plugins = new File("plugins");
		File[] dirs = plugins.listFiles();
		File selectedFile = null;
		for(File dir : dirs)
		{
			// The underscore keeps similarly named plugins apart: de.bramezo.util_1.0 matches the
			// name de.bramezo.util, but de.bramezo.util.rcp_1.0 does not.
			if(dir.getName().startsWith(name + "_"))
			{
				if(selectedFile == null)
				{
					selectedFile = dir;
				}
				else
				{
					String selectedVersion = selectedFile.getName();
					// The version is the text after the last underscore, e.g. de.bramezo.log_1.10
					// against de.bramezo.log_1.9 compares "1.10" with "1.9". The directory is
					// replaced only when the selected version compares lower.
					selectedVersion = selectedVersion.substring(selectedVersion.lastIndexOf('_') + 1);
					String dirVersion = dir.getName();
					dirVersion = dirVersion.substring(dirVersion.lastIndexOf('_') + 1);
					if(Utilities.compareVersions(selectedVersion, dirVersion) < 0)
					{
						selectedFile = dir;
					}
				}
			}
		}		
		RCPUtilities.copy(selectedFile, new File("update/libs/" + name), true);
	}
	
	/**
	 * Builds the static entity manager from the base configuration's defaultEntityManager name,
	 * which defaults to entitymanager, and loads each plugin's entity configuration. It then
	 * applies overrides and one-shot actions from config/db.properties and finally makes sure the
	 * PROPERTY table exists.
	 */
	protected void createEntityManager() throws ConfigurationException
	{
		Configuration config = ConfigurationFactory.getInstance().getConfiguration("base");
		entityManager = new EntityManager(config.getString("defaultEntityManager", "entitymanager"));
		ExtensionPoint epoint = ExtensionManager.getExtensionPoint("de.bramezo.application.entitymanager");
		if(epoint != null)
		{
			List<Extension> extensions = epoint.getExtensions();
			for(Extension ext : extensions)
			{
				// Each extension needs a configuration element with a file attribute, which is
				// resolved as a resource of its plugin.
				String filename = ext.getXml().selectSingleElement("configuration").getAttribute("file");
				URL url = ext.getPlugin().getResource(filename);
				entityManager.loadConfiguration(url);
			}
		}
		if(entityManager != null)
		{
			// Optional; when the file is absent, the connection settings from the loaded
			// configuration stay as they are.
			File dbCustomConfig = new File("config/db.properties");
			if(dbCustomConfig.exists())
			{
				Properties props = new Properties();
				try
				{
					FileInputStream in = new FileInputStream(dbCustomConfig);
					props.load(in);
					in.close();
					String value = props.getProperty("databaseURL");
					if(value != null)
					{
						entityManager.setDbUrl(value);
					}
					String user = props.getProperty("databaseUsername");
					if(user != null)
					{
						entityManager.setDbUsername(user);
					}
					value = props.getProperty("databaseDriver");
					if(value != null)
					{
						entityManager.setDbDriver(value);
					}
					value = props.getProperty("databaseAdapter");
					if(value != null)
					{
						try
						{
							// The adapter class needs a public no-argument constructor; any
							// failure to create it is wrapped in a ConfigurationException.
							DatabaseAdapter adapter = (DatabaseAdapter) Class.forName(value).newInstance();
							entityManager.setDatabaseAdapter(adapter);
						}
						catch(Exception e)
						{
							throw new ConfigurationException("", e);
						}
					}					
					boolean needToSave = false;
					String dbPassword = props.getProperty("databasePassword");
					if(dbPassword != null)
					{
						// setDbPassword returns the value to keep in the file; when it differs
						// from what the file held, it replaces that entry and the file is saved.
						String storedPassword = entityManager.setDbPassword(dbPassword);
						if(!dbPassword.equals(storedPassword))
						{
							props.setProperty("databasePassword", storedPassword);
							needToSave = true;
						}
					}
					String filePassword = props.getProperty("filePassword");
					// encrypt, decrypt and newPassword are one-shot requests: after each runs it
					// is removed, together with filePassword, and the file is saved, so it does
					// not run again on the next start.
					boolean encrypt = Boolean.parseBoolean(props.getProperty("encrypt"));
					if(encrypt)
					{
						encryptDB(entityManager, props);
						props.remove("encrypt");
						props.remove("filePassword");
						needToSave = true;
					}		
					boolean decrypt = Boolean.parseBoolean(props.getProperty("decrypt"));					
					if(decrypt)
					{
						decryptDB(entityManager, props);
						props.remove("decrypt");
						props.remove("filePassword");
						needToSave = true;
					}
					// Runs ALTER USER inside a transaction, then stores the new password through
					// setDbPassword, prefixed with filePassword when one was given.
					String newPassword = props.getProperty("newPassword");
					if(newPassword != null)
					{
						entityManager.setDbPassword(dbPassword ); 
						entityManager.startTransaction();
						Connection con = entityManager.getConnection();
						//Single quotes inside the password literal are doubled
						PreparedStatement pstm = con.prepareStatement("ALTER USER " + user + " SET PASSWORD '" + newPassword.replace("'", "''") + "'");
						try
						{
							pstm.executeUpdate();
						}
						finally
						{
							pstm.close();
						}
						props.remove("newPassword");
						props.remove("filePassword");
						entityManager.closeTransaction();
						String pass = newPassword;
						if(filePassword != null)
						{
							// When filePassword is set, it is stored space-separated in front of the new
							// password.
							pass = filePassword + " " + newPassword;
						}
						pass = entityManager.setDbPassword(pass);
						props.setProperty("databasePassword", pass);
						needToSave = true;
					}

					// A failed save is logged only at debug level and doesn't stop startup.
					if(needToSave)						
					{
						try
						{
							FileOutputStream out = new FileOutputStream(dbCustomConfig);
							props.store(out, null);
							out.close();
						}
						catch (Exception ex)
						{
							LOG.debug("Unable to save dbsettings. This is not critical.", ex);
						}
						
					}
				}
				catch (FileNotFoundException e)
				{
					LOG.error("", e);
				}
				catch (IOException e)
				{
					LOG.error("", e);
				}
				catch (ClassNotFoundException e)
				{
					LOG.error("", e);
				}
				catch (SQLException e)
				{
					// On SQL or persistence errors the open transaction is rolled back and startup
					// continues.
					LOG.error("", e);
					try
					{
						entityManager.rollbackTransaction();
					}
					catch (PersistenceException ex1)
					{
						LOG.error("EntityManager not available", ex1);
					}
				}
				catch (PersistenceException e)
				{
					LOG.error("", e);
					try
					{
						entityManager.rollbackTransaction();
					}
					catch (PersistenceException ex1)
					{
						LOG.error("EntityManager not available", ex1);
					}
				}
			}
			/* Check for PROPERTY Table to exist. If not exists, create it. */
			String sql = "SELECT * FROM PROPERTY WHERE pkey='X';";
			// A failing query for any reason is taken to mean the table is missing.
			try
			{
				entityManager.startTransaction();
				Statement stm = entityManager.getConnection().createStatement();
				stm.execute(sql);
				stm.close();
				entityManager.closeTransaction();
			}
			catch (Exception ex)
			{
				LOG.info("Property Table does not exist. Will try to create it. This should only happen on first startup", ex);
				try
				{
					// Rolls back the failed transaction before opening a new one for CREATE TABLE.
					entityManager.rollbackTransaction();
					sql = "CREATE TABLE PROPERTY (pkey varchar(200),pvalue varchar(1000));";
					entityManager.startTransaction();
					Statement stm = entityManager.getConnection().createStatement();
					stm.execute(sql);
					stm.close();
					//Now we create a system id in the application config.
					//This is only done when there was no PROPERTY Table
					Configuration appConfig = ConfigurationFactory.getInstance().getConfiguration("application");
					// A new system identifier is generated only here, on the start that creates
					// PROPERTY; the background thread in run() reads it.
					GUID guid = new GUID();
					appConfig.setString(SYSTEM_IDENTIFIER, guid.toString());
					entityManager.closeTransaction();
				}
				catch (Exception ex1)
				{
					// If the table can't be created, this is logged at info level and startup
					// continues.
					LOG.info("Could not create Property table.", ex1);
				}
			}
		}
	}
	
	/**
	 * Encrypts the H2 files in database/ with filePassword. Connections then need the cipher on the
	 * URL and the password as "filePassword userPassword".
	 */
	protected void encryptDB(EntityManager entityManager, Properties props) throws SQLException
	{
		// Re-encrypts the database directory from no password to filePassword, which must be
		// present in props. The URL then gains the cipher suffix, so X becomes X;CIPHER=AES. The
		// password becomes filePassword, a space and the old password.
		ChangeFileEncryption.execute("database", null, "AES", null, props.getProperty("filePassword").toCharArray(), true);
		entityManager.setDbUrl(entityManager.getDbUrl() + ";CIPHER=AES");
		props.setProperty("databaseURL", entityManager.getDbUrl());
		// getDbPassword is read before setDbPassword replaces it.
		props.setProperty("databasePassword", entityManager.setDbPassword(props.getProperty("filePassword") + " " + entityManager.getDbPassword()));
	}

	/**
	 * Decrypts the H2 files in database/ with filePassword, and takes the cipher and the file
	 * password off again.
	 */
	protected void decryptDB(EntityManager entityManager, Properties props) throws SQLException
	{
		// Reverses encryptDB: the files are decrypted with filePassword and the cipher suffix is
		// removed from the URL.
		ChangeFileEncryption.execute("database", null, "AES", props.getProperty("filePassword").toCharArray(), null, true);
		entityManager.setDbUrl(entityManager.getDbUrl().replace(";CIPHER=AES", ""));
		props.setProperty("databaseURL", entityManager.getDbUrl());
		String dbPassword = entityManager.getDbPassword();
		// Keeps the text after the first space, e.g. "f u" gives "u"; with no space, indexOf
		// returns -1 and the whole password is kept.
		props.setProperty("databasePassword", entityManager.setDbPassword(dbPassword.substring(dbPassword.indexOf(' ') + 1)));
	}
	
	protected void init()
	{
		// Optional override file; every key it holds is set on the application configuration and
		// replaces any existing value.
		File file = new File("./config/over.gql");
		if(file.exists())
		{
			Configuration appConfig = ConfigurationFactory.getApplicationConfiguration();
			try
			{
				FileInputStream in = new FileInputStream(file);
				//Skip the 36 byte header before the gzipped properties
				byte data[] = new byte[36];
				// Loops until all 36 bytes are read, since read() may return fewer. A stream
				// ending early returns -1, which ends in an EOFException.
				for(int c=0,cc;c!=data.length;c+=cc)
				{
					cc = in.read(data,c,data.length - c);
					if(cc < 0)
					{
						throw new EOFException();
					}
				}
				Properties props = new Properties();
				// The gzip data starts right after the 36 skipped bytes; closing gin also closes
				// in.
				GZIPInputStream gin = new GZIPInputStream(in);
				props.load(gin);
				gin.close();
				Enumeration en = props.keys();
				while(en.hasMoreElements())
				{
					String key = (String) en.nextElement();
					appConfig.setString(key, props.getProperty(key));
				}
			}
			catch (IOException e)
			{
				// A read or decompression error is logged, and no key is applied, since props is
				// copied only after it has loaded fully.
				LOG.error("", e);
			}
		}
	}

	/**
	 * Registers one DefaultClientHandler for each clienthandler element of every extension at
	 * REMOTE_SERVER_EXT_POINT, under the element's id attribute. The handler object is created by
	 * the plugin from the class attribute. If one can't be created, an IllegalStateException stops
	 * the remaining registrations.
	 */
	protected void initRemoteServer(RemoteServer server)
	{
		ExtensionPoint epoint = ExtensionManager.getExtensionPoint(Constants.REMOTE_SERVER_EXT_POINT);
		if(epoint != null)
		{
			List<Extension> extensions = epoint.getExtensions();
			for(Extension ext : extensions)
			{
				List<Element> elements = ext.getXml().selectElements("clienthandler");
				for(int x=0;x<elements.size();x++)
				{
					Element el = elements.get(x);
					String id = el.getAttribute("id");
					DefaultClientHandler handler;
					try
					{
						Object obj = ext.getPlugin().createObjectInstance(el, "class");
						handler = new DefaultClientHandler(obj);
					}
					catch(IOException e)
					{
						throw new IllegalStateException("ClientHandler not found: " + el.getAttribute("class"), e);
					}
					server.registerClientHandler(id, handler);
				}
			}
		}
	}
	
	/**
	 * Unless h2.autobackup.enabled is false, backs up the database directory into backup/ once
	 * with the configured interval and keep count, defaulting to 3 and 52. When
	 * h2.autobackup.versions, default 10, is above 0, it backs up again with interval -1 and that
	 * many copies. Errors are logged and startup continues.
	 */
	private void backupDB()
	{
		try
		{
			File dbfile = new File("database");
			Configuration appConfig = ConfigurationFactory.getApplicationConfiguration();
			if(dbfile.exists() && appConfig.getBoolean("h2.autobackup.enabled", true))
			{
				FileBackup backup = new FileBackup(new File("backup"), appConfig.getInt("h2.autobackup.interval", 3), appConfig.getInt("h2.autobackup.numberToKeep", 52));
				backup.backup(dbfile, false);	
				int versions = appConfig.getInt("h2.autobackup.versions", 10);
				if(versions > 0)
				{
					backup = new FileBackup(new File("backup"), -1, versions);
					backup.backup(dbfile, false);
				}
			}
		}
		catch (Exception ex)
		{
			LOG.error("Could not Backup Database", ex);
		}
	}
	
	public static EntityManager getEntityManager()
	{
		return entityManager;
	}

	protected void exit()
	{
		///Do any stuff you need to shutdown or cleanup here.
	}

	/**
	 * Caches the main application plugin's version on first call; a null result is looked up again
	 * on the next call.
	 */
	public String getVersion()
	{
		if(version == null)
		{
			version = getApplicationVersion();
		}
		return version;
	}

	/**
	 * Polls every 10 ms until run() publishes the instance, then every 300 ms until runtime
	 * updates are done. It doesn't return while startup is unfinished, and interrupts don't end
	 * the wait.
	 */
	public static Application getInstance()
	{   ///Wait until run() has finished and published the instance
		while(instance == null)
		{
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
			   ///Ignore
			}
		}
		///Then wait for the runtime updates to be done.
		while(!instance.isRuntimeUpdatesDone())
		{
			try
			{
				Thread.sleep(300);
			}
			catch (InterruptedException e)
			{
			   ///Ignore
			}
		}		
		return instance;
	}
	
	/**
	 * Uses the platform.runners extension that has isMainApplication; if several have it, the last
	 * wins, and if none does the result is null. The title is the namekey attribute looked up in
	 * that plugin's localization.
	 */
	public static String getApplicationTitle()
	{
		String title = null;
		ExtensionPoint point = ExtensionManager.getExtensionPoint("platform.runners");
		for(Iterator<Extension> iter = point.getExtensions().iterator();iter.hasNext();)
		{
			Extension extension = iter.next();
			Plugin plug = extension.getPlugin();
			if(extension.getXml().hasAttribute("isMainApplication"))
			{
				Localizer loc = Localizer.getInstance("/localization/" + plug.getId());
				title = loc.getString(extension.getXml().getAttribute("namekey"));
			}
		}
		return title;
	}

	/**
	 * Returns the plugin version of the platform.runners extension that has isMainApplication; if
	 * several have it the last wins, and if none does it returns null.
	 */
	public static String getApplicationVersion()
	{
		String version = null;
		ExtensionPoint point = ExtensionManager.getExtensionPoint("platform.runners");
		for(Iterator<Extension> iter = point.getExtensions().iterator();iter.hasNext();)
		{
			Extension extension = iter.next();
			Plugin plug = extension.getPlugin();
			if(extension.getXml().hasAttribute("isMainApplication"))
			{
				version = plug.getVersion();
			}
		}
		return version;
	}
	
	public boolean isRuntimeUpdatesDone()
	{
		return runtimeUpdatesDone;
	}
}
