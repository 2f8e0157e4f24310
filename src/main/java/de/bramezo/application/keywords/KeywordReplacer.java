/*
 * Contract for resolving a keyword against an object, plus named data.
 */
package de.bramezo.application.keywords;

public interface KeywordReplacer
{
    public String replace(String key, Object object) throws Exception;
    public void setData(String identifier, Object data);
}
