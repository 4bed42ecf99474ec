/*
 * Copies every row of a JDBC ResultSet into memory as a map from lowercased column name to string
 * value, closing the source afterward, then replays the rows through a cursor with typed getters.
 */
package com.ibm.mmms.models.sql;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IResultSet {
	private Vector<Map<String, String>> set = new Vector<Map<String, String>>();
	/**
	 * Starts before the first row, so next() must be called before any getter, and a getter at -1
	 * or past the end throws from Vector.get.
	 */
	private int ptr = -1;
	private static final Log log = LogFactory.getLog(IResultSet.class);
	
	public IResultSet(ResultSet rs) throws SQLException {
		try {
			ResultSetMetaData rsmd = rs.getMetaData();
			int i = 0, columnCount = rsmd.getColumnCount();
			while (rs.next()) {
				Map<String, String> row = new HashMap<String, String>();
		        for(i = 1; i <= columnCount; i++) {
		        	// Two columns with the same lowercased name collapse into one entry, the later
		        	// one winning; SQL NULL is stored as null.
		        	String key = rsmd.getColumnName(i).toLowerCase(Locale.ENGLISH);
		        	String value = rs.getString(i);
		        	row.put(key, value);
				}
		        set.add(row);
			}
		} catch (Exception e) {
			log.error("Error loading result set", e);
			throw e;
		} finally {
			try {
				rs.close();
			} catch (Exception ee){ };
		}
	}
	
	public boolean next() throws Exception {
		if (set == null) { return false; }
		// With two rows, calls return true, true, false as ptr goes 0, 1, 2.
		ptr++;
		if (ptr < set.size()) {
			return true;
		}
		return false;
	}
	
	public String getString(String key) throws Exception {
		Map<String, String> row = set.get(ptr);
		return row.get(key.toLowerCase());
	}
	
	public int getInt(String key) throws Exception {
		Map<String, String> row = set.get(ptr);
		String ret = row.get(key.toLowerCase());
		// A missing column and SQL NULL both give 0; non-numeric text throws
		// NumberFormatException.
		if (ret != null) {
			return Integer.parseInt(ret);
		}
		return 0;
	}
	
	public double getDouble(String key) throws Exception {
		Map<String, String> row = set.get(ptr);
		String ret = row.get(key.toLowerCase());
		if (ret != null) {
			return Double.parseDouble(ret);
		}
		return 0.0;
	}
}
