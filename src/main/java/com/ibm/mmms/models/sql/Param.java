/*
 * Binds one value to a prepared statement at a given index.
 */
package com.ibm.mmms.models.sql;

import java.sql.PreparedStatement;

public interface Param {

	public void prepare(PreparedStatement ps, int index);
}
