/*
 * Tests the SQL consumer loader. It reads people from a source database through the mapped name
 * and email columns and writes a consumer registration for the given service and limit.
 */
package com.ibm.mmms.plugins.loaders.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

public class SQLTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive after the setup connection closes,
	 * so the loader's own connection still sees the table.
	 */
	static final String SOURCE = "url=jdbc:h2:mem:source;DB_CLOSE_DELAY=-1\nuser=sa\npassword=\n";
	
	@Test
	public void importsConsumersAsRegistrationXml() throws Exception {
		try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:source;DB_CLOSE_DELAY=-1", "sa", "")) {
			conn.createStatement().execute("CREATE TABLE people (full_name VARCHAR(64), mail VARCHAR(64))");
			conn.createStatement().execute("INSERT INTO people VALUES ('Ann & Co', 'ann@example.com')");
		}
		String xml = new SQL(SOURCE + "query=SELECT * FROM people", "name=full_name\nemail=mail", "s-1", "calls", "100").execute();
		assertEquals("<ConsumerRegistration><consumer><Name>Ann &amp; Co</Name><Email>ann@example.com</Email><Services><service><Key>s-1</Key>"
				+ "<Limit><Type>calls</Type><Value>100</Value></Limit></service></Services></consumer></ConsumerRegistration>", xml);
		// A query on a missing table gives null instead of XML.
		assertNull(new SQL(SOURCE + "query=SELECT * FROM missing", "name=full_name\nemail=mail", "s-1", "", "").execute());
	}
}
