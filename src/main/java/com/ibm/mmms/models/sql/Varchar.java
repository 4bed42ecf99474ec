/*
 * Binds a string parameter to a prepared statement.
 */
package com.ibm.mmms.models.sql;

import java.sql.PreparedStatement;

public class Varchar implements Param {

	private String value;
	
	public Varchar(String v) {
		this.value = v;
	}
	
	public void prepare(PreparedStatement ps, int index) {
		try {
			ps.setString(index, this.value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
