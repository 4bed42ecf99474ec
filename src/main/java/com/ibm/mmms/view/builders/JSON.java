/*
 * Builds a JSON array of objects in one buffer, which the constructor opens and getPrepared
 * closes. prepareRow and endRow wrap each row, and resetRowAdder clears the field separator before
 * the row's values. writeRowValue emits name/value pairs and quotes only string and text values.
 * Headers are ignored, since each value carries its own name.
 */
package com.ibm.mmms.view.builders;

import com.ibm.mmms.models.objects.CDRElement;
import com.ibm.mmms.view.Analyze;

import java.util.Vector;

public class JSON implements Builder {

	static final String copyright() { return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.mmms\n(C) Copyright IBM Corp. 2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; }
	
	private StringBuffer sb;
	
	public JSON() {
		sb = new StringBuffer();
		sb.append("[\n");
	}
	
	private boolean writeNL = false;
	/**
	 * Every row after the first is preceded by a comma and a newline.
	 */
	public void prepareRow() {
		if (writeNL)
			sb.append(",\n");
		else
			writeNL = true;
		sb.append("\t{");
	}
	
	public void endRow() {
		sb.append("}");
	}
	
	/**
	 * This flag is simply a check to make sure we don't append an additional ','
	 */
	private boolean addedOne = false;
	public void resetRowAdder() {
		addedOne = false;
	}
	
	public void setHeaders(Vector<CDRElement> elements) {
		return;
	}
	
	public void writeRow(String row) {
		prepareRow();
		sb.append(row);
		endRow();
	}
	
	public void writeRowValue(CDRElement e) {
		boolean nonNumeric = e.getType().equals("string") || e.getType().equals("text");
		
		String name = e.getName();
		if (name.indexOf("SUM(") != -1) {
			name = name.substring(4, name.length() - 1);
			// Sums are written unquoted even when the source column has a string type.
			nonNumeric = false;
		} else if (name.indexOf("COUNT(") != -1) {
			name = "hits";
		}
		
		if (addedOne)
			sb.append(", ");
		sb.append("\"" + name + "\": ");
		
		// String and text values are escaped and wrapped in quotes.
		if (nonNumeric)
			sb.append("\"" + Analyze.jsonEscape(e.getValue()) + "\"");
		else
			sb.append(e.getValue());
		addedOne = true;
	}
	
	public String getPrepared() {
		// Each call appends another closing bracket to the buffer.
		sb.append("\n]");
		return this.sb.toString();
	}
}
