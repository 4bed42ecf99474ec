/*
 * Runs a parameterised SQL model on the configured database. Each call opens a fresh connection
 * through DriverManager and closes it, with the statement, before returning.
 */
package com.ibm.mmms.data;

import com.ibm.mmms.models.sql.IResultSet;
import com.ibm.mmms.models.sql.SQL;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 
 * @package com.ibm.mmms
 * @description Runs the models' SQL on the MMMS database named in Config
 */
public class Database {

	public static IResultSet query(SQL sql) throws SQLException {
		try (Connection conn = DriverManager.getConnection(Config.dburl, Config.dbuser, Config.dbpass);
				PreparedStatement ps = conn.prepareStatement(sql.text())) {
			// Binds the model's parameters to the prepared statement before it is run.
			sql.prepare(ps);
			return new IResultSet(ps.executeQuery());
		}
	}
	
	public static int update(SQL sql) throws SQLException {
		try (Connection conn = DriverManager.getConnection(Config.dburl, Config.dbuser, Config.dbpass);
				PreparedStatement ps = conn.prepareStatement(sql.text())) {
			sql.prepare(ps);
			// Returns the count of rows the statement changed.
			return ps.executeUpdate();
		}
	}
}
