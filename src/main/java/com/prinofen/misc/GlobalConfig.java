package com.prinofen.misc;

import java.util.Locale;

/**
 * Settings shared by all applets of a page: the module's FTP account and
 * root, the page's language, and where the module keeps the write password
 * file and the namespace (symbol) file.
 */
public class GlobalConfig
{
    private static final String PASSWORD_FILE = "/conf/password.txt";
    private static final String NAMESPACE_FILE = "/conf/namespace.txt";

    private static String ftpRoot;
    private static String ftpUser;
    private static String ftpPassword;
    private static String language;

    public static void setFtpRoot(String root) { ftpRoot = root; }
    public static void setFtpUser(String user) { ftpUser = user; }
    public static void setFtpPassword(String password) { ftpPassword = password; }
    public static void setLanguage(String lang) { language = lang; }

    public static String getFtpRoot() { return ftpRoot; }
    public static String getFtpUser() { return ftpUser; }
    public static String getFtpPassword() { return ftpPassword; }

    public static Locale getLocale()
    {
        if (language == null || language.length() == 0)
            return Locale.getDefault();
        return new Locale(language);
    }

    public static String getPasswordFile() { return PASSWORD_FILE; }
    public static String getNamespaceFile() { return NAMESPACE_FILE; }
}
