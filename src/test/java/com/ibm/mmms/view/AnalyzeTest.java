/*
 * Tests the analyze view's responses and documents. It covers the status codes and the deprecation
 * notice, the weighted lists, and the JSON, CSV and Atom documents built from the same three
 * elements and two rows.
 */
package com.ibm.mmms.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.mmms.controllers.AnalyzeController;
import com.ibm.mmms.data.Config;
import com.ibm.mmms.models.objects.CDRElement;
import com.ibm.mmms.models.objects.IPBundle;
import com.ibm.mmms.models.objects.WeightedBundle;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.apache.abdera.Abdera;
import org.apache.abdera.model.Entry;
import org.apache.abdera.model.Feed;
import org.junit.Test;

public class AnalyzeTest {

	static Analyze analyze(boolean depreciated) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		// The full path is echoed in the deprecation notice.
		params.put("fullpath", "/rita/analyze/hits");
		return new Analyze(new AnalyzeController(params, depreciated));
	}
	
	static CDRElement element(String name, String type) {
		CDRElement e = new CDRElement();
		e.setName(name);
		e.setType(type);
		return e;
	}
	
	static Vector<CDRElement> elements() {
		Vector<CDRElement> elements = new Vector<CDRElement>();
		elements.add(element("user", "string"));
		// Names with parentheses test the renaming in JSON, the raw CSV header and the name
		// attribute in Atom.
		elements.add(element("SUM(bytes)", "string"));
		elements.add(element("COUNT(id)", "int"));
		return elements;
	}
	
	static Vector<String> rows() {
		Vector<String> values = new Vector<String>();
		// Each row joins its values with the separator @ritadata@, in element order.
		values.add("ann@ritadata@100@ritadata@3");
		// The embedded quotes test escaping in JSON and CSV.
		values.add("bob \"b\"@ritadata@20@ritadata@1");
		return values;
	}
	
	@Test
	public void hitsAndAverageWithDeprecationNotice() {
		String hits = analyze(true).getHitsSuccess(12).getBody();
		// A deprecated endpoint gives code 520 and a notice naming the path, placed before the
		// hits.
		assertTrue(hits.startsWith("<rita:response xmlns:rita=\"http://localhost/rita/api/1.0\"><code><value>520</value>"));
		assertTrue(hits.contains("<notice>You are using a depreciated API endpoint: /rita/analyze/hits."));
		assertTrue(hits.endsWith("</code><hits>12</hits></rita:response>"));
		// Without deprecation, the average gives code 570 and no notice.
		String average = analyze(false).getAverageSuccess("bytes", 2.5).getBody();
		assertTrue(average.contains("<value>570</value><message>Offering element successfully calculated for: bytes</message></code>"));
		assertTrue(average.contains("<average>2.5</average>"));
		assertFalse(average.contains("notice"));
	}
	
	@Test
	public void weightedListsDropEntriesWithoutLocation() {
		Vector<IPBundle> ips = new Vector<IPBundle>();
		ips.add(new IPBundle("10.0.0.1", "51.5", "-0.1", 4, 0.8));
		// This bundle has no location and is expected to be left out.
		ips.add(new IPBundle("10.0.0.2", "", "", 1, 0.2));
		String body = analyze(false).weightediplistSuccess(ips).getBody();
		assertTrue(body.contains("<ipList><ipEntry><ip>10.0.0.1</ip><latitude>51.5</latitude><longitude>-0.1</longitude><hits>4</hits><weight>0.8</weight></ipEntry></ipList>"));
		Vector<WeightedBundle> list = new Vector<WeightedBundle>();
		list.add(new WeightedBundle("country", "uk", 3, 0.75));
		body = analyze(false).weightedlistSuccess(list).getBody();
		assertTrue(body.contains("<list><entry><metric>country</metric><value>uk</value><hits>3</hits><weight>0.75</weight></entry></list>"));
	}
	
	@Test
	public void jsonAndCsvDocuments() {
		Analyze a = analyze(false);
		// JSON renames SUM(bytes) to bytes and COUNT(id) to hits, leaves numbers unquoted and
		// escapes quotes with a backslash. CSV keeps the raw names in its header and doubles
		// quotes inside a quoted field.
		assertEquals("[\n\t{\"user\": \"ann\", \"bytes\": 100, \"hits\": 3},\n\t{\"user\": \"bob \\\"b\\\"\", \"bytes\": 20, \"hits\": 1}\n]",
				a.createJsonDocument(elements(), rows()).toString());
		assertEquals("user,SUM(bytes),COUNT(id)\nann,100,3\n\"bob \"\"b\"\"\",20,1\n", a.createCsvDocument(elements(), rows()).toString());
	}
	
	@Test
	public void atomDocumentHoldsAnEntryPerRow() {
		String env = Config.env;
		try {
			for (String title : new String[] {"Offering Statistics", "Tracked Data"}) {
				// The env mashuphub titles the feed Tracked Data; the shipped env is expected to
				// give Offering Statistics.
				Config.env = title.equals("Tracked Data") ? "mashuphub" : env;
				String atom = (String) analyze(false).createAtomDocument(elements(), rows());
				Feed feed = (Feed) new Abdera().getParser().parse(new StringReader(atom)).getRoot();
				assertEquals(title, feed.getTitle());
				assertEquals(2, feed.getEntries().size());
				Entry second = feed.getEntries().get(1);
				// Entries are titled by their one-based row number.
				assertEquals("Item 2", second.getTitle());
				// The second value extension is SUM(bytes), since values follow element order.
				org.apache.abdera.model.Element sum = second.getExtensions(new QName("http://localhost/rita/api/1.0", "value")).get(1);
				assertEquals("SUM(bytes)", sum.getAttributeValue("name"));
				assertEquals("20", sum.getText());
			}
		} finally {
			// Restores env so that other tests see the shipped value.
			Config.env = env;
		}
	}
}
