/*
 * Loads the MMMS settings once, when the class is first used, into public static fields that the
 * rest of the code reads and that tests overwrite.
 */
package com.ibm.mmms.data;

import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * @package com.ibm.mmms
 * @description Settings of MMMS, read once from mmms.properties on the classpath
 */
public class Config {

	private static final Log log = LogFactory.getLog(Config.class);
	
	public static String memregion;
	public static boolean cache;
	public static String env;
	public static String dburl;
	public static String dbuser;
	public static String dbpass;
	
	static {
		Properties p = new Properties();
		try (InputStream in = Config.class.getResourceAsStream("/mmms.properties")) {
			p.load(in);
		} catch (Exception e) {
			log.error("Error reading mmms.properties", e);
		}
		memregion = p.getProperty("memregion");
		cache = Boolean.parseBoolean(p.getProperty("cache"));
		env = p.getProperty("env");
		dburl = p.getProperty("dburl");
		dbuser = p.getProperty("dbuser");
		dbpass = p.getProperty("dbpass");
	}
}
