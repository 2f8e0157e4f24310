/*
 * Shared identifiers of this plugin and its extension points; Application.initRemoteServer reads
 * REMOTE_SERVER_EXT_POINT.
 */
package de.bramezo.application;

public interface Constants
{
	public static final String PLUGIN_ID = "de.bramezo.application";
	
	public static final String KEYWORD_EXT_POINT = "de.bramezo.application.keywordreplacer";
	public static final String REMOTE_SERVER_EXT_POINT = "de.bramezo.application.remoteserver";
}
