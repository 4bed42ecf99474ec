/*
 * Pairs statement text with its parameters and binds them in order at JDBC's 1-based indexes, so
 * params[0] goes to index 1; with no parameters nothing is bound.
 */
package com.ibm.mmms.models.sql;

import java.sql.PreparedStatement;

public class SQL {

	private String sql = null;
	private Param[] params = null;
	
	public SQL(String sql, Param... params) {
		this.sql = sql;
		this.params = params;
	}
	
	public void prepare(PreparedStatement ps) {
		int i=0, size = params.length;
		for(i=0; i<size; i++) {
			params[i].prepare(ps, i+1);
		}
	}
	
	public String text() {
		return sql;
	}
}
