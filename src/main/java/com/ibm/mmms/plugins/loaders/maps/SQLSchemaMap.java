package com.ibm.mmms.plugins.loaders.maps;

import java.io.StringReader;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * @package com.ibm.mmms
 * @description The source's column names for a consumer's name and email, a line each
 */
public class SQLSchemaMap {

	private static final Log log = LogFactory.getLog(SQLSchemaMap.class);
	
	private Properties map = new Properties();
	
	/**
	 * Maps the keys name and email to source columns, for example "name=full_name\nemail=mail". A
	 * missing line makes its getter give null.
	 */
	public SQLSchemaMap(String sqlMap) {
		try {
			this.map.load(new StringReader(sqlMap));
		} catch (Exception e) {
			log.error("Error reading the sql schema map", e);
		}
	}
	
	public String getMappedConsumerName() {
		return map.getProperty("name");
	}
	
	public String getMappedConsumerEmail() {
		return map.getProperty("email");
	}
}
