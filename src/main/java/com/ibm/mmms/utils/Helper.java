/*
 * Gets Abdera's writer registered as prettyxml, for indented output.
 */
package com.ibm.mmms.utils;

import org.apache.abdera.Abdera;
import org.apache.abdera.writer.Writer;

public class Helper {

	public static Writer getPrettyXMLWriter(Abdera abdera) {
		return abdera.getWriterFactory().getWriter("prettyxml");
	}
}
