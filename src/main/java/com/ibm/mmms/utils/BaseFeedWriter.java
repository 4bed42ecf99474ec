package com.ibm.mmms.utils;

import com.ibm.mmms.models.objects.CDRElement;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Date;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.apache.abdera.factory.Factory;
import org.apache.abdera.model.Element;
import org.apache.abdera.model.Entry;

/**
 * 
 * @package com.ibm.mmms
 * @description Writes rows of CDR element values as Atom entries and buffers them
 */
public class BaseFeedWriter {

	/**
	 * Readers find the row values by this namespace and local name, so both must stay as they are.
	 */
	private static final QName VALUE = new QName("http://localhost/rita/api/1.0", "value", "rita");
	
	private Vector<CDRElement> elements;
	private Factory factory;
	private StringWriter buffer = new StringWriter();
	
	/**
	 * Entries are written compact and without an XML declaration of their own, pretty or not,
	 * since each goes inside a feed that is already written.
	 */
	public BaseFeedWriter(Vector<CDRElement> elements, boolean pretty, Factory factory) {
		this.elements = elements;
		this.factory = factory;
	}
	
	/**
	 * Each value goes into a rita:value element whose name attribute holds the element's name,
	 * since names such as "SUM(bytes)" are no XML names.
	 */
	public void writeFeedRow(String title, String author, int index, String[] values, int count) throws IOException {
		Entry entry = factory.newEntry();
		entry.setTitle(title);
		entry.addAuthor(author);
		// The id is "urn:rita:row:" plus index, so row 2 gets urn:rita:row:2. Indexes must differ
		// between rows for the ids to differ.
		entry.setId("urn:rita:row:" + index);
		entry.setUpdated(new Date());
		// count must not exceed values.length or elements.size(), or indexing throws.
		for (int i = 0; i < count; i++) {
			Element value = entry.addExtension(VALUE);
			value.setAttributeValue("name", elements.get(i).getName());
			value.setText(values[i]);
		}
		entry.writeTo(buffer);
		// CRLF separates the entries in the buffer.
		buffer.append("\r\n");
	}
	
	public String getBufferedRows() {
		return buffer.toString();
	}
}
