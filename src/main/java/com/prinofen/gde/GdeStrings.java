/*
 * Fetches localized GDE text by key from the GdeStrBundle family. The bundle is loaded on first
 * use unless init picked a locale earlier. Formatted lookups run the text through MessageFormat,
 * and a missing key comes back as the key in angle brackets.
 */
package com.prinofen.gde;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

class GdeStrings
{
    static private ResourceBundle strings = null;

    static final synchronized void init(Locale locale) {
	strings = ResourceBundle.getBundle("com.prinofen.gde.GdeStrBundle", locale);
    }

    static final String getString(String key)
    {

        try {
	    if (strings == null) {
		// Keeps only the language, so a default of es_MX still resolves to the Spanish bundle.
		Locale locale = new Locale(Locale.getDefault().getLanguage(), "");
		init(locale);
	    }
	    return strings.getString(key);
	} catch (MissingResourceException e) {
	    return "<" + key + ">";
	}
    }

    static final String getFormattedString(String key, Object[] arguments)
    {
        try {
	    if (strings == null) {
		Locale locale = new Locale(Locale.getDefault().getLanguage(), "");
		init(locale);
	    }
	    return MessageFormat.format(strings.getString(key), arguments);
	} catch (MissingResourceException e) {
	    return "<" + key + ">";
	}
    }
}
