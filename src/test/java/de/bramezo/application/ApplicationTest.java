/*
 * Runs the full startup repeatedly in the working directory, treated as one install folder, and
 * checks what each start leaves behind: update settings, backup files, rewritten
 * config/db.properties, console output and keys in the application configuration. Before each
 * test, cleanInstallFolder empties the folders the startup writes to, so every test begins as a
 * first start. A later start() in the same test then acts as a restart of that folder. The
 * configuration read through appConfig outlives a single start, so a test that changes a key sets
 * it back in a finally block.
 */
package de.bramezo.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bramezo.configuration.Configuration;
import de.bramezo.configuration.ConfigurationFactory;
import de.bramezo.opa.EntityManager;
import de.bramezo.opa.H2DatabaseAdapter;
import de.bramezo.util.GUID;
import de.bramezo.util.rcp.RCPUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The startup sequence, run in the tests' working directory as an install folder. The test
 * plugin's entitymanager extension points the database at database/plugin.
 */
class ApplicationTest
{
	/**
	 * The configuration that the started application writes its identifier into; tests read it
	 * after a start and may set keys on it before one.
	 */
	private final Configuration appConfig = ConfigurationFactory.getApplicationConfiguration();

	@BeforeEach
	void cleanInstallFolder()
	{
		for(String name : new String[] {"database", "backup", "config", "update"})
		{
			RCPUtilities.delete(new File(name), true);
		}
		new File("update").mkdirs();
		new File("config").mkdirs();
	}

	private static Application start()
	{
		// A fresh instance for each call, so calling start twice simulates two launches of the
		// same install folder.
		Application application = new Application()
		{
		};
		application.run();
		return application;
	}

	private static Properties load(String file) throws Exception
	{
		Properties props = new Properties();
		// Fails with FileNotFoundException when the startup did not write the file, which turns
		// into a test failure.
		try(FileInputStream in = new FileInputStream(file))
		{
			props.load(in);
		}
		return props;
	}

	private static void store(Properties props) throws Exception
	{
		// Replaces the whole file, so only the keys in props are present when the next start reads
		// it.
		try(FileOutputStream out = new FileOutputStream("config/db.properties"))
		{
			props.store(out, null);
		}
	}

	/** Connects as the started application does and reads the PROPERTY table. */
	private static void assertPropertyTable() throws Exception
	{
		EntityManager entityManager = Application.getEntityManager();
		entityManager.startTransaction();
		// executeQuery throws SQLException when the table is missing, so reaching the next line is
		// the assertion.
		entityManager.getConnection().createStatement().executeQuery("SELECT * FROM PROPERTY");
		entityManager.closeTransaction();
	}

	@Test
	void firstStartCreatesSettingsDatabaseAndIdentifier() throws Exception
	{
		// Read before the start; whatever it was, even null, the start must replace it with a new
		// identifier.
		String before = appConfig.getString(Application.SYSTEM_IDENTIFIER);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures the progress texts the startup prints; the original stream is put back in
		// finally so a failing start cannot leave stdout redirected.
		System.setOut(new PrintStream(printed, true));
		Application application;
		try
		{
			application = start();
		}
		finally
		{
			System.setOut(out);
		}
		assertEquals("true", load("update/update.settings").getProperty("autoupdate"));
		assertPropertyTable();
		String identifier = appConfig.getString(Application.SYSTEM_IDENTIFIER);
		assertNotEquals(before, identifier);
		// Parsing and printing again must give the same text, so the identifier is in GUID's own
		// string form.
		assertEquals(identifier, GUID.fromString(identifier).toString());
		for(String key : new String[] {"loadConfiguration.text", "database.backup.text", "database.start.text", "runtime.update.text", "start.text"})
		{
			// The key is passed as the message, so a failure names the step whose text was not
			// printed.
			assertTrue(printed.toString().contains(Localize.getString(key)), key);
		}
		assertSame(application, Application.getInstance());
	}

	@Test
	void nextStartKeepsIdentifierAndBacksUpTheDatabase()
	{
		start();
		String identifier = appConfig.getString(Application.SYSTEM_IDENTIFIER);
		// File.list returns null for a folder that does not exist, so the first start must not
		// create the backup folder.
		assertNull(new File("backup").list());
		start();
		assertEquals(identifier, appConfig.getString(Application.SYSTEM_IDENTIFIER));
		assertEquals(2, new File("backup").list().length);
		// With automatic backup switched off, a third start must add nothing and the count stays
		// at 2; the key is reset in finally because appConfig is shared with later tests.
		appConfig.setString("h2.autobackup.enabled", "false");
		try
		{
			start();
		}
		finally
		{
			appConfig.setString("h2.autobackup.enabled", "true");
		}
		assertEquals(2, new File("backup").list().length);
	}

	@Test
	void dbPropertiesOverrideSettingsAndChangeThePassword() throws Exception
	{
		Properties props = new Properties();
		props.setProperty("databaseURL", "jdbc:h2:./database/custom");
		props.setProperty("databaseUsername", "admin");
		props.setProperty("databaseDriver", "org.h2.Driver");
		props.setProperty("databaseAdapter", H2DatabaseAdapter.class.getName());
		props.setProperty("databasePassword", "old");
		props.setProperty("newPassword", "new");
		store(props);
		start();
		// After one start, newPassword has been moved into databasePassword and removed, so the
		// change is applied only once.
		props = load("config/db.properties");
		assertEquals("new", props.getProperty("databasePassword"));
		assertNull(props.getProperty("newPassword"));
		start();
		// H2 keeps the database for jdbc:h2:./database/custom in custom.mv.db, so this shows the
		// URL from db.properties was used.
		assertTrue(new File("database/custom.mv.db").exists());
		assertPropertyTable();
	}

	@Test
	void encryptThenDecryptTheDatabaseFiles() throws Exception
	{
		// The first start creates the plugin database unencrypted; the encrypt request goes into
		// db.properties for the second start.
		start();
		Properties props = new Properties();
		props.setProperty("encrypt", "true");
		props.setProperty("filePassword", "secret");
		store(props);
		start();
		props = load("config/db.properties");
		assertEquals("jdbc:h2:./database/plugin;CIPHER=AES", props.getProperty("databaseURL"));
		// The stored password becomes the file password, a space, then the user password, the form
		// H2 expects for a CIPHER URL.
		assertEquals("secret start", props.getProperty("databasePassword"));
		assertNull(props.getProperty("encrypt"));
		assertNull(props.getProperty("filePassword"));
		// Opening the files without the cipher must fail, which shows they really were encrypted.
		assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:h2:./database/plugin", "sa", "start").close());
		start();
		assertPropertyTable();

		// props still holds the encrypted URL and combined password read back from the file, so
		// storing it keeps them and adds the decrypt request.
		props.setProperty("decrypt", "true");
		props.setProperty("filePassword", "secret");
		store(props);
		start();
		props = load("config/db.properties");
		assertEquals("jdbc:h2:./database/plugin", props.getProperty("databaseURL"));
		assertEquals("start", props.getProperty("databasePassword"));
		assertNull(props.getProperty("decrypt"));
		start();
		assertPropertyTable();
		// The plain connection now succeeds; closing it releases the database.
		DriverManager.getConnection("jdbc:h2:./database/plugin", "sa", "start").close();
	}

	@Test
	void overGqlSetsApplicationConfiguration() throws Exception
	{
		try(OutputStream out = new FileOutputStream("config/over.gql"))
		{
			// The file is 36 zero bytes followed by a gzip stream of one properties line; finish
			// writes the gzip trailer, and try-with-resources closes the file.
			out.write(new byte[36]);
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write("over.key=from over.gql\n".getBytes("ISO-8859-1"));
			gzip.finish();
		}
		start();
		assertEquals("from over.gql", appConfig.getString("over.key"));
	}

	@Test
	void pluginExtensionLoadsDatabaseSettings()
	{
		start();
		// The database URL comes from the test plugin's entitymanager extension, and the start
		// creates the matching H2 file.
		assertEquals("jdbc:h2:./database/plugin", Application.getEntityManager().getDbUrl());
		assertTrue(new File("database/plugin.mv.db").exists());
	}
}
