/*
 * Builds CSV text in one buffer: setHeaders writes the header line, and then each row needs
 * resetRowAdder, one writeRowValue per value, and endRow; getPrepared returns the text.
 */
package com.ibm.mmms.view.builders;

import com.ibm.mmms.models.objects.CDRElement;
import com.ibm.mmms.view.Analyze;

import java.util.Vector;

public class CSV implements Builder {

	static final String copyright() { return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.mmms\n(C) Copyright IBM Corp. 2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; }
	
	private StringBuffer sb;
	
	public CSV() {
		sb = new StringBuffer();
	}
	
	public void prepareRow() {
		return;
	}
	
	public void endRow() {
		sb.append("\n");
	}
	
	/**
	 * This flag is simply a check to make sure we don't append an additional ','
	 */
	private boolean addedOne = false;
	public void resetRowAdder() {
		addedOne = false;
	}
	
	public void setHeaders(Vector<CDRElement> elements) {
		int rowSize = elements.size();
		
		// The first name is taken as it stands, and an empty vector makes get(0) throw.
		sb.append(elements.get(0).getName());
		
		for (int k = 1; k < rowSize; k++) {
			CDRElement e = elements.get(k);
			String name = e.getName();
			// A name such as SUM(bytes) becomes bytes by cutting four leading characters and one
			// trailing character, and any name containing COUNT( becomes hits.
			if (name.indexOf("SUM(") != -1)
				name = name.substring(4, name.length() - 1);
			else if (name.indexOf("COUNT(") != -1)
				name = "hits";
			sb.append("," + name);
		}
		sb.append("\n");
	}
	
	public void writeRowValue(CDRElement e) {
		// Without resetRowAdder between rows, the first value of a row would start with a comma.
		if (addedOne) 
			sb.append(",");
		else
			addedOne = true;
		sb.append(Analyze.csvEscape(e.getValue()));
	}
	
	public String getPrepared() {
		return this.sb.toString();
	}
}
