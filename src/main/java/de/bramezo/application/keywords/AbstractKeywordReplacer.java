/*
 * Base for keyword replacers: builds the chained replacer from registered extensions, formats
 * dates in the default locale with missing dates as empty strings, and ignores setData.
 */
package de.bramezo.application.keywords;

import de.bramezo.application.Constants;
import de.bramezo.trizia.Extension;
import de.bramezo.trizia.ExtensionManager;
import de.bramezo.trizia.ExtensionPoint;
import de.bramezo.validation.objects.VDate;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public abstract class AbstractKeywordReplacer implements KeywordReplacer
{
    public static KeywordReplacer getInstance() throws ClassNotFoundException, InstantiationException, IllegalAccessException
    {
	StackKeywordReplacer keyrep = new StackKeywordReplacer();
	ExtensionPoint extPoint = ExtensionManager.getExtensionPoint(Constants.KEYWORD_EXT_POINT);
	List<Extension> extensions = extPoint.getExtensions();
	for(int i = 0; i < extensions.size(); i++)
	{
	    Extension ext = extensions.get(i);
	    // Each extension names its replacer class in a replacer element; the class is created by
	    // its no-argument constructor, and extension order becomes lookup order.
	    Class clazz = Class.forName(ext.getXml().selectSingleElement("replacer").getAttribute("class"));
	    KeywordReplacer kr = (KeywordReplacer)clazz.newInstance();
	    keyrep.krs.add(kr);
	}
	return keyrep;
    }
    
    public static String format(Date date)
    {
	if(date == null)
	    return "";
        DateFormat df = DateFormat.getDateInstance();
        return df.format(date);
    }

    public static String format(VDate date)
    {
	// Unlike the Date overload, the VDate itself must not be null; only an empty value gives "".
	if(date.isNull())
	    return "";
        DateFormat df = DateFormat.getDateInstance();
        return df.format((Date) date.getValue());
    }
    
    /**
     * Subclasses that need no data can leave this as is.
     */
    @Override
    public void setData(String identifier, Object data)
    {
	
    }
    
}
