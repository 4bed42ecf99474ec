package com.ibm.mmms.plugins;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 
 * @package com.ibm.mmms
 * @description Runs a loader's query on the connection to its source
 */
public class Database {

	public static ResultSet queryTempConnection(Connection conn, String query) throws SQLException {
		// Runs on the loader's own source connection, not the MMMS database.
		return conn.createStatement().executeQuery(query);
	}
}
