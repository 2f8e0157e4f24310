/*
 * Looks up text from this plugin's /localization/de.bramezo.application bundle, passing params on
 * to the Localizer.
 */
package de.bramezo.application;

import de.bramezo.util.Localizer;

public class Localize
{
	public static final String getString(String key, String...params)
	{
		Localizer localizer = Localizer.getInstance("/localization/de.bramezo.application");
		return localizer.getString(key, params);
	}
}
