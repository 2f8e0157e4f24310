/*
 * Chains replacers: each is asked in list order, the first non-null answer wins, and data goes to
 * all of them.
 */
package de.bramezo.application.keywords;

import java.util.ArrayList;
import java.util.List;

class StackKeywordReplacer implements KeywordReplacer
{
    List<KeywordReplacer> krs = new ArrayList<>();
    @Override
    public String replace(String key, Object object) throws Exception
    {
	String value = null;
	for(int i = 0; i < krs.size(); i++)
	{
	    KeywordReplacer kr = krs.get(i);
	    value = kr.replace(key, object);
	    // Null results when the list is empty or no replacer answers.
	    if(value != null)
		break;
	}
	return value;
    }
 
    @Override
    public void setData(String identifier, Object data)
    {
	for(int i = 0; i < krs.size(); i++)
	{
	    KeywordReplacer kr = krs.get(i);
	    kr.setData(identifier, data);
	}
    }
    
}
