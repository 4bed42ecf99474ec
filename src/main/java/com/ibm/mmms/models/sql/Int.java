/*
 * Binds a long parameter by index with setLong; a binding error is printed and not passed to the
 * caller.
 */
package com.ibm.mmms.models.sql;

import java.sql.PreparedStatement;

public class Int implements Param {

	private long value;
	
	public Int(long v) {
		this.value = v;
	}
	
	public void prepare(PreparedStatement ps, int index) {
		try {
			ps.setLong(index, this.value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
