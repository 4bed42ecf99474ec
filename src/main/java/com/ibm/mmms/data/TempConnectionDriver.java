package com.ibm.mmms.data;

import com.ibm.mmms.plugins.loaders.maps.SQLConnectionMap;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * 
 * @package com.ibm.mmms
 * @description Opens a connection to the sql source of a loader
 */
public class TempConnectionDriver {

	private SQLConnectionMap connMap;
	
	public TempConnectionDriver(SQLConnectionMap connMap) {
		this.connMap = connMap;
	}
	
	/**
	 * Each call opens a new connection from the map's url, user and password. The caller owns it
	 * and must close it.
	 */
	public Connection getConnection() throws SQLException {
		return DriverManager.getConnection(connMap.getUrl(), connMap.getUser(), connMap.getPassword());
	}
}
