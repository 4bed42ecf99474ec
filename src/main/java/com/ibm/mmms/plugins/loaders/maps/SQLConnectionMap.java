package com.ibm.mmms.plugins.loaders.maps;

import java.io.StringReader;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * @package com.ibm.mmms
 * @description The sql source of a consumer import: url, user, password and the consumer query, a line each
 */
public class SQLConnectionMap {

	private static final Log log = LogFactory.getLog(SQLConnectionMap.class);
	
	private Properties info = new Properties();
	
	/**
	 * info is properties text, one key=value per line, for example
	 * "url=jdbc:h2:mem:source\nuser=sa\npassword=\nquery=SELECT * FROM people".
	 */
	public SQLConnectionMap(String info) {
		try {
			// A read error is only logged. Getters then give null for missing keys, while
			// "password=" gives the empty string.
			this.info.load(new StringReader(info));
		} catch (Exception e) {
			log.error("Error reading the sql connection info", e);
		}
	}
	
	public String getUrl() {
		return info.getProperty("url");
	}
	
	public String getUser() {
		return info.getProperty("user");
	}
	
	public String getPassword() {
		return info.getProperty("password");
	}
	
	public String getConsumerQuery() {
		return info.getProperty("query");
	}
}
