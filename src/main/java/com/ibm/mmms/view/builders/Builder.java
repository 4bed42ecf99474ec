package com.ibm.mmms.view.builders;

import com.ibm.mmms.models.objects.CDRElement;

import java.util.Vector;

/**
 * 
 * @package com.ibm.mmms
 * @description Builds a document of rows of CDR element values
 */
public interface Builder {

	public void prepareRow();
	
	public void endRow();
	
	public void resetRowAdder();
	
	public void setHeaders(Vector<CDRElement> elements);
	
	public void writeRowValue(CDRElement e);
	
	/**
	 * Returns the document built from the headers and rows written so far.
	 */
	public String getPrepared();
}
