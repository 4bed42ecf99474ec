/*
 * Runs the CSV and JSON builders through one shared call sequence and checks the text each
 * produces for a two-row table: headers are set once, then each row is prepareRow, resetRowAdder,
 * values in column order, endRow.
 */
package com.ibm.mmms.view.builders;

import static org.junit.Assert.assertEquals;

import com.ibm.mmms.models.objects.CDRElement;

import java.util.Vector;

import org.junit.Test;

public class BuildersTest {

	static CDRElement element(String name, String type) {
		CDRElement e = new CDRElement();
		e.setName(name);
		e.setType(type);
		return e;
	}
	
	static String build(Builder b) {
		Vector<CDRElement> elements = new Vector<CDRElement>();
		elements.add(element("user", "string"));
		elements.add(element("SUM(bytes)", "string"));
		elements.add(element("COUNT(id)", "int"));
		b.setHeaders(elements);
		// The embedded quotes test escaping: CSV doubles them, JSON backslash-escapes them.
		String[][] rows = {{"ann", "100", "3"}, {"bob \"b\"", "20", "1"}};
		for (String[] row : rows) {
			b.prepareRow();
			b.resetRowAdder();
			for (int i = 0; i < row.length; i++) {
				// Each column's element is reused across rows, its value overwritten before
				// writing.
				elements.get(i).setValue(row[i]);
				b.writeRowValue(elements.get(i));
			}
			b.endRow();
		}
		return b.getPrepared();
	}
	
	@Test
	public void csvAndJsonRows() {
		assertEquals("user,bytes,hits\nann,100,3\n\"bob \"\"b\"\"\",20,1\n", build(new CSV()));
		assertEquals("[\n\t{\"user\": \"ann\", \"bytes\": 100, \"hits\": 3},\n\t{\"user\": \"bob \\\"b\\\"\", \"bytes\": 20, \"hits\": 1}\n]", build(new JSON()));
	}
}
