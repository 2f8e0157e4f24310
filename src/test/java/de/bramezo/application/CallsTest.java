/*
 * Tests the helper calls of the application package directly, without running the startup. The
 * nested classes serve two purposes. Upper, Data and Handler are named in the test plugin.xml and
 * are created from there. Named and Holder are the objects the converter and accessor tests work
 * on.
 */
package de.bramezo.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bramezo.application.keywords.AbstractKeywordReplacer;
import de.bramezo.application.keywords.KeywordReplacer;
import de.bramezo.remotecall.DefaultClientHandler;
import de.bramezo.remotecall.RemoteServer;
import de.bramezo.util.AbstractNamedObject;
import de.bramezo.util.GUID;
import de.bramezo.util.Time;
import de.bramezo.util.rcp.RCPUtilities;
import de.bramezo.validation.objects.VDate;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * The calls that other plugins make; the test plugin.xml contributes the replacers and handlers.
 */
class CallsTest
{
	/**
	 * Answers only the key upper, with the object's text in upper case; null for any other key
	 * means no answer, as the unknown key shows.
	 */
	public static class Upper extends AbstractKeywordReplacer
	{
		public String replace(String key, Object object)
		{
			return key.equals("upper") ? object.toString().toUpperCase() : null;
		}
	}

	public static class Data extends AbstractKeywordReplacer
	{
		/**
		 * Filled only through setData; a key never set gives null from replace.
		 */
		private final Map<String, Object> data = new HashMap<>();

		public String replace(String key, Object object)
		{
			return data.containsKey(key) ? data.get(key).toString() : null;
		}

		@Override
		public void setData(String identifier, Object value)
		{
			data.put(identifier, value);
		}
	}

	/**
	 * Public with an implicit public no-argument constructor, so it can be created from its class
	 * name; the echo handler is expected to hold one.
	 */
	public static class Handler
	{
	}

	static class Named extends AbstractNamedObject
	{
		/**
		 * NamedObjectConverter is pointed at this class, and the round trip expects the very
		 * instance built here, found again by its id.
		 */
		Named(int id)
		{
			super(id);
		}
	}

	static class Holder
	{
		/**
		 * date starts as an empty VDate for the accessor to fill; missing stays null so that
		 * reading it must fail.
		 */
		VDate date = new VDate();
		VDate missing;
	}

	@Test
	void updateWithoutUpdateRemovesUpdaterLibraries()
	{
		RCPUtilities.delete(new File("update"), true);
		// A nested folder under update/libs checks that the removal takes the whole tree, not just
		// an empty folder.
		new File("update/libs/de.bramezo.util").mkdirs();
		Application.update();
		assertFalse(new File("update/libs").exists());
	}

	@Test
	void titleAndVersionOfTheMainApplication()
	{
		assertEquals("Test Application", Application.getApplicationTitle());
		assertEquals("1.2.3", Application.getApplicationVersion());
	}

	@Test
	void keywordReplacersAnswerInOrder() throws Exception
	{
		KeywordReplacer replacer = AbstractKeywordReplacer.getInstance();
		// upper is also stored as data, yet the result is ABC, so Upper is asked before Data and
		// the first answer wins.
		replacer.setData("upper", "data");
		replacer.setData("name", "Anna");
		assertEquals("ABC", replacer.replace("upper", "abc"));
		assertEquals("Anna", replacer.replace("name", null));
		assertNull(replacer.replace("unknown", null));
	}

	@Test
	void formatDates()
	{
		Date date = new Date(0);
		// Formatting with the default date instance keeps the expectation right in any locale.
		String expected = DateFormat.getDateInstance().format(date);
		assertEquals(expected, AbstractKeywordReplacer.format(date));
		assertEquals("", AbstractKeywordReplacer.format((Date) null));
		VDate vdate = new VDate();
		// An unset VDate, like a null Date, formats as the empty string.
		assertEquals("", AbstractKeywordReplacer.format(vdate));
		vdate.setValue(date, false);
		vdate.apply(false);
		assertEquals(expected, AbstractKeywordReplacer.format(vdate));
	}

	@Test
	void remoteServerGetsEachClientHandler()
	{
		RemoteServer server = new RemoteServer();
		// The call fails on the handler class NoSuchHandler, yet the echo handler is still
		// registered and wraps a new Handler.
		IllegalStateException ex = assertThrows(IllegalStateException.class, () -> new Application()
		{
		}.initRemoteServer(server));
		assertTrue(ex.getMessage().contains("de.bramezo.application.NoSuchHandler"));
		assertInstanceOf(Handler.class, ((DefaultClientHandler) server.getClientHandler("echo")).getHandler());
	}

	@Test
	void convertersStoreAndRestore()
	{
		ClassConverter classes = new ClassConverter();
		assertEquals(String.class, classes.toObject(classes.fromObject(String.class)));
		assertNull(classes.fromObject(null));
		// An unknown class name gives null rather than an exception.
		assertNull(classes.toObject("no.such.Class"));
		GuidConverter guids = new GuidConverter();
		GUID guid = new GUID();
		// Compared by their text, since the test checks the GUID value and not object identity.
		assertEquals(guid.toString(), guids.toObject(guids.fromObject(guid)).toString());
		assertNull(guids.fromObject(null));
		assertNull(guids.toObject(null));
		NamedObjectConverter names = new NamedObjectConverter();
		// Set before converting, so the converter knows which class to look the id up in.
		names.setConvertedClass(Named.class);
		Named named = new Named(7);
		assertSame(named, names.toObject(names.fromObject(named)));
		assertNull(names.toObject(null));
		TimeConverter times = new TimeConverter();
		// 1.5 is exact in binary, so an exact double comparison is safe after the round trip.
		assertEquals(1.5, ((Time) times.toObject(times.fromObject(Time.createTime(1.5)))).toDouble());
		assertNull(times.fromObject(null));
		assertNull(times.toObject(null));
	}

	@Test
	void accessorReadsAndWritesTheValueInside()
	{
		ValidateableObjectAccessor accessor = new ValidateableObjectAccessor();
		accessor.init(Holder.class, "date", Map.of("basetype", "java.util.Date"));
		Holder holder = new Holder();
		Date date = new Date();
		accessor.setValue(holder, date);
		// The Date is put inside the VDate the field already holds; the field itself is not
		// replaced.
		assertSame(date, holder.date.getValue());
		assertSame(date, accessor.getValue(holder));
		ValidateableObjectAccessor missing = new ValidateableObjectAccessor();
		missing.init(Holder.class, "missing", Map.of("basetype", "java.util.Date"));
		RuntimeException ex = assertThrows(RuntimeException.class, () -> missing.getValue(holder));
		// With the field null, reading fails and the message names the configured base type.
		assertTrue(ex.getMessage().contains("java.util.Date"));
	}

	@Test
	void localizeReadsThisPluginsTexts()
	{
		assertEquals("Starting the database", Localize.getString("database.start.text"));
	}
}
