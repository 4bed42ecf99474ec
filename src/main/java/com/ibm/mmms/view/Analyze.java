/*
 * Builds response bodies for analysis results. The success methods build a namespaced XML document
 * with a code element, a message and an optional notice for deprecated endpoints, add the result
 * data, serialize it with XMLOutputter, and return the inherited response after setBody. The
 * create methods take a column list and rows whose cells are joined by "@ritadata@". They render
 * those rows as JSON, as an Atom feed or as CSV text.
 */
package com.ibm.mmms.view;

import com.ibm.mmms.controllers.AnalyzeController;
import com.ibm.mmms.data.Config;
import com.ibm.mmms.framework.models.objects.Response;
import com.ibm.mmms.models.objects.CDRElement;
import com.ibm.mmms.models.objects.IPBundle;
import com.ibm.mmms.models.objects.WeightedBundle;
import com.ibm.mmms.utils.BaseFeedWriter;
import com.ibm.mmms.utils.Helper;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Date;
import java.util.Vector;

import org.apache.abdera.Abdera;
import org.apache.abdera.factory.Factory;
import org.apache.abdera.model.Feed;
import org.apache.abdera.writer.Writer;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * 
 * @package com.ibm.mmms
 * @description Response class that handles analysis results.
 */
public class Analyze extends View{

	public Analyze(AnalyzeController c) {
		super(c);
	}
	
	/**
	 * Code value 520; the hit count is written as plain decimal text.
	 */
	public Response getHitsSuccess(long hits) {

		XMLOutputter outputter = new XMLOutputter();

		Element root = new Element("response", "rita",
				"http://localhost/rita/api/1.0");
		Element mc = new Element("code");
		Element tmp = null;

		tmp = new Element("value");
		tmp.setText("520");
		mc.addContent(tmp);

		tmp = new Element("message");
		tmp.setText("Offering records successfully calculated.");
		mc.addContent(tmp);
		
		// The notice sits inside the code element after the message and quotes the request's
		// "fullpath" parameter.
		if(controller.isDepreciated()) {
			tmp = new Element("notice");
			tmp.setText("You are using a depreciated API endpoint: "+controller.getParam("fullpath")+".  Please consult docs to upgrade to newest API.");
			mc.addContent(tmp);
		}
		root.addContent(mc);

		Element mc2 = new Element("hits");
		mc2.setText(""+hits);
		root.addContent(mc2);

		this.setBody(outputter.outputString(root));
		return this.getResponse();
	}
	
	/**
	 * Same layout as the hits response with code 570; the average is written with Java's double
	 * formatting, so 2.5 becomes "2.5".
	 */
	public Response getAverageSuccess(String name, double average) {
		XMLOutputter outputter = new XMLOutputter();

		Element root = new Element("response", "rita",
				"http://localhost/rita/api/1.0");
		Element mc = new Element("code");
		Element tmp = null;

		tmp = new Element("value");
		tmp.setText("570");
		mc.addContent(tmp);

		tmp = new Element("message");
		tmp.setText("Offering element successfully calculated for: "+name);
		mc.addContent(tmp);
		
		if(controller.isDepreciated()) {
			tmp = new Element("notice");
			tmp.setText("You are using a depreciated API endpoint: "+controller.getParam("fullpath")+".  Please consult docs to upgrade to newest API.");
			mc.addContent(tmp);
		}
		root.addContent(mc);

		Element mc2 = new Element("average");
		mc2.setText(""+average);
		root.addContent(mc2);

		this.setBody(outputter.outputString(root));
		return this.getResponse();
	}
	
	/**
	 * Entries whose latitude or longitude is an empty string are skipped, so ipList can hold fewer
	 * entries than the input, or none.
	 */
	public Response weightediplistSuccess(Vector<IPBundle> list)
	{
		XMLOutputter outputter = new XMLOutputter();

		Element root = new Element("response", "rita", "http://localhost/rita/api/1.0");
		Element mc = new Element("code");
		Element tmp = null;

		tmp = new Element("value");
		tmp.setText("000");
		mc.addContent(tmp);

		tmp = new Element("message");
		tmp.setText("Weighted IP List Success");
		mc.addContent(tmp);
		root.addContent(mc);
		
		Element mc2 = new Element("ipList");
		for(int i = 0;i < list.size(); i++) {
			IPBundle wip = list.get(i);
			if(!wip.getLat().equals("") && !wip.getLong().equals("")) {
				// mc is reused: the code element is already attached to root, so each pass points
				// mc at a new ipEntry.
				mc = new Element("ipEntry");
				tmp = null;
				
				tmp = new Element("ip");
				tmp.setText(""+wip.getIp());
				mc.addContent(tmp);
				
				tmp = new Element("latitude");
				tmp.setText(""+wip.getLat());
				mc.addContent(tmp);
				
				tmp = new Element("longitude");
				tmp.setText(""+wip.getLong());
				mc.addContent(tmp);
				
				tmp = new Element("hits");
				tmp.setText(""+wip.getHits());
				mc.addContent(tmp);
				
				tmp = new Element("weight");
				tmp.setText(""+wip.getWeight());
				mc.addContent(tmp);
				
				mc2.addContent(mc);
			}
		}
		root.addContent(mc2);
		
		this.setBody(outputter.outputString(root));
		return this.getResponse();
	}
	
	/**
	 * Unlike the IP list, every bundle is written with no filtering; the hits element takes its
	 * value from getOccurance.
	 */
	public Response weightedlistSuccess(Vector<WeightedBundle> list)
	{
		XMLOutputter outputter = new XMLOutputter();

		Element root = new Element("response", "rita", "http://localhost/rita/api/1.0");
		Element mc = new Element("code");
		Element tmp = null;

		tmp = new Element("value");
		tmp.setText("000");
		mc.addContent(tmp);

		tmp = new Element("message");
		tmp.setText("Weighted List Success");
		mc.addContent(tmp);
		root.addContent(mc);
		
		Element mc2 = new Element("list");
		
		for(int i = 0;i < list.size(); i++) {
			WeightedBundle w = list.get(i);
			
			mc = new Element("entry");
			tmp = null;
			
			tmp = new Element("metric");
			tmp.setText(""+w.getIdentifier());
			mc.addContent(tmp);
			
			tmp = new Element("value");
			tmp.setText(""+w.getValue());
			mc.addContent(tmp);
			
			tmp = new Element("hits");
			tmp.setText(""+w.getOccurance());
			mc.addContent(tmp);
			
			tmp = new Element("weight");
			tmp.setText(""+w.getWeight());
			mc.addContent(tmp);
			
			mc2.addContent(mc);
			
		}
		
		root.addContent(mc2);
		
		this.setBody(outputter.outputString(root));
		return this.getResponse();
	}
	
	/**
	 * Builds a JSON array with one object per row and returns the StringBuffer; a null values
	 * vector gives an array with no objects.
	 */
	public Object createJsonDocument(Vector<CDRElement> elements, Vector<String> values)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("[\n");
		if(values != null)
		{
			int numRows = values.size();
			String pvalues[] = null;
			String name = null;
			boolean nonNumeric = false;
			boolean addedOne = false;
			for(int j = 0; j < numRows; j++)
			{
				if(j > 0)
					sb.append(",\n");
				sb.append("\t{");
				// split without a limit drops trailing empty cells, so such a row has fewer fields
				// than columns; the k-th cell is always named by the k-th element.
				pvalues = values.get(j).split("@ritadata@");
				addedOne = false;
				for(int k = 0; k < pvalues.length; k++)
				{
					CDRElement e = elements.get(k);
					// Only string and text columns are quoted and escaped; other values are
					// written raw and must already be valid JSON literals.
					nonNumeric = e.getType().equals("string") || e.getType().equals("text");
					name = e.getName();
					// Strips the first four characters and the last one, so "SUM(bytes)" becomes
					// "bytes"; this matches only names that start with "SUM(" and end with ")".
					// The value is then written unquoted.
					if(name.indexOf("SUM(") != -1)
					{
						name = name.substring(4, name.length() - 1);
						nonNumeric = false;
					}
					
					// Any name containing "COUNT(" becomes "hits", checked after the SUM step.
					if(name.indexOf("COUNT(") != -1)
						name = "hits";
					
					// Puts a comma between fields but not before the first one.
					if(addedOne)
						sb.append(", ");
					sb.append("\""+jsonEscape(name)+"\": ");
					if(nonNumeric)
						sb.append("\""+jsonEscape(pvalues[k])+"\"");
					else
						sb.append(pvalues[k]);
					addedOne = true;
				}
				sb.append("}");
			}
		}
		sb.append("\n]");
		return sb;
	}
	
	/**
	 * Quotes, backslashes and common control characters get short escapes. Other characters below
	 * 0x20, the characters < > & and U+2028/U+2029 become unicode escapes with four lowercase hex
	 * digits; for '<' the digits are 003c. A null input is written as "null".
	 */
	public static String jsonEscape(String s)
	{
		String in = String.valueOf(s);
		StringBuilder out = new StringBuilder(in.length());
		for(int i = 0; i < in.length(); i++)
		{
			char c = in.charAt(i);
			switch(c)
			{
				case '"': out.append("\\\""); break;
				case '\\': out.append("\\\\"); break;
				case '\n': out.append("\\n"); break;
				case '\r': out.append("\\r"); break;
				case '\t': out.append("\\t"); break;
				case '\b': out.append("\\b"); break;
				case '\f': out.append("\\f"); break;
				default:
					if(c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029')
						out.append(String.format("\\u%04x", (int)c));
					else
						out.append(c);
			}
		}
		return out.toString();
	}
	
	/**
	 * Serializes a feed header, cuts it before its closing tag, inserts the rows from
	 * BaseFeedWriter and then closes the tag; returns null if the header cannot be written.
	 */
	public Object createAtomDocument(Vector<CDRElement> elements, Vector<String> values)
	{
		Abdera abdera = new Abdera();
		Factory factory = abdera.getFactory();
		Feed feed = factory.newFeed();
		
		StringBuffer bufferOutput = new StringBuffer();
		
		try {
			// Config.env selects the title and subtitle; any exception while setting this metadata
			// is ignored, and the feed keeps whatever was already set.
			if(Config.env.equals("mashuphub"))
				feed.setTitle("Tracked Data");
			else
				feed.setTitle("Offering Statistics");
			feed.setUpdated(new Date());
			feed.setId("1");
			
			if(Config.env.equals("mashuphub"))
				feed.setSubtitle("Mashup Hub");
			else
				feed.setSubtitle("MMMS Alpha");
			
		}catch(Exception e){}
		Writer feed_writer = Helper.getPrettyXMLWriter(abdera);
		
		String sFeed = "";
		try {
			StringWriter str_writer = new StringWriter();
			feed_writer.writeTo(feed, str_writer);
			
			sFeed = str_writer.toString();
			// lastIndexOf finds the closing tag so rows can go before it; the tag is appended
			// again at the end.
			bufferOutput.append(sFeed.substring(0, sFeed.lastIndexOf("</feed>")));
		} catch (IOException e1) {
			return null;
		}
		
		BaseFeedWriter baseWriter = new BaseFeedWriter(elements, true, factory);
		
		if(values != null)
		{
			int numRows = values.size();
			String pvalues[] = null;
			// Adds one CRLF before the first row only, and only when there is at least one row.
			boolean writeEOL = true;
			for(int j = 0; j < numRows; j++)
			{
				try{
					
					if(writeEOL)
					{
						bufferOutput.append("\r\n");
						writeEOL = false;
					}
					
					// Rows are titled "Item n" with n = j + 1, so titles count from 1; any
					// exception for a row is discarded and the loop moves on.
					pvalues = values.get(j).split("@ritadata@");
					
					if(Config.env.equals("mashuphub"))
						baseWriter.writeFeedRow("Item "+(j + 1), "Hub", j, pvalues, pvalues.length);
					else
						baseWriter.writeFeedRow("Item "+(j + 1), "MMMS Atom Gen", j, pvalues, pvalues.length);
					
				} catch(IOException ioe)
				{
				}
				catch(Exception e){}
			}
		}
		
		// Whatever baseWriter returns from getBufferedRows goes in one block between the header
		// and the closing tag.
		bufferOutput.append(baseWriter.getBufferedRows());
		bufferOutput.append("</feed>");
		sFeed = null;
		
		return bufferOutput.toString();
	}
	
	/**
	 * The header row joins element names with commas without escaping; elements must be non-empty
	 * because get(0) is read first.
	 */
	public Object createCsvDocument(Vector<CDRElement> elements, Vector<String> values)
	{
		StringBuffer sb = new StringBuffer();
		int rowSize = elements.size();
		sb.append(elements.get(0).getName());
		for(int k = 1; k < rowSize; k++)
		{
			sb.append(","+elements.get(k).getName());
		}
		sb.append("\n");
		if(values != null)
		{
			int numRows = values.size();
			for(int j = 0; j < numRows; j++)
			{
				// A limit of -1 keeps trailing empty cells, so "a@ritadata@@ritadata@" gives the
				// three cells "a", "" and "", and each row keeps its column count.
				String cells[] = values.get(j).split("@ritadata@", -1);
				for(int k = 0; k < cells.length; k++)
					sb.append((k > 0 ? "," : "")+csvEscape(cells[k]));
				sb.append("\n");
			}
			// Both paths return the same buffer; with null values it holds only the header line.
			return sb;
		}
		return sb;
	}
	
	/**
	 * Quotes a CSV cell that holds a comma, quote or line break, doubling its quotes.
	 */
	public static String csvEscape(String s)
	{
		// A null input becomes "null"; a cell holding a,"b becomes "a,""b".
		String in = String.valueOf(s);
		if(in.indexOf(',') == -1 && in.indexOf('"') == -1 && in.indexOf('\n') == -1 && in.indexOf('\r') == -1)
			return in;
		return "\""+in.replace("\"", "\"\"")+"\"";
	}

}
