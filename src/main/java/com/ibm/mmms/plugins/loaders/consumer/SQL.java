/*
 * Runs the consumer query held by the connection map over a temporary connection and turns each
 * result row into a consumer entry of one ConsumerRegistration XML string. The schema map names
 * the columns read for each consumer's name and email. The same service key and optional limit are
 * attached to every consumer. A SQLException is logged and yields null instead of XML.
 */
package com.ibm.mmms.plugins.loaders.consumer;

import com.ibm.mmms.data.TempConnectionDriver;
import com.ibm.mmms.plugins.Database;
import com.ibm.mmms.plugins.loaders.Loader;
import com.ibm.mmms.plugins.loaders.maps.SQLConnectionMap;
import com.ibm.mmms.plugins.loaders.maps.SQLSchemaMap;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * @package com.ibm.mmms
 * @description Imports consumer resources from a sql endpoint
 */
public class SQL implements Loader {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example\nPackage: com.ibm.mmms\n(C) Copyright Example Corp. 2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private static final Log log = LogFactory.getLog(SQL.class);
	
	private SQLConnectionMap connMap;
	private SQLSchemaMap schemaMap;
	private String sid;
	private String limitType;
	private String limitValue;
	
	
	/**
	 * The info string builds the connection map and the sqlMap string builds the schema map; key
	 * becomes each service Key, and ltype and lvalue become the optional Limit.
	 */
	public SQL(String info, String sqlMap, String key, String ltype, String lvalue)
	{
		this.connMap = new SQLConnectionMap(info);
		this.schemaMap = new SQLSchemaMap(sqlMap);
		this.sid = key;
		this.limitType = ltype;
		this.limitValue = lvalue;
	}
	
	/**
	 * Returns the whole document, or null after a SQLException; an empty result still gives an
	 * empty ConsumerRegistration element.
	 */
	public String execute()
	{
		try{
			// Both the connection settings and the query text come from the same connection map.
			ResultSet rs = Database.queryTempConnection(new TempConnectionDriver(connMap).getConnection(), connMap.getConsumerQuery());
			
			StringBuffer content = new StringBuffer();
			
			content.append("<ConsumerRegistration>");
			while(rs.next())
			{
				content.append("<consumer>");
				// Column labels come from the schema map; a SQL NULL reaches xmlEscape and is
				// written as the text "null".
				content.append("<Name>"+xmlEscape(rs.getString(schemaMap.getMappedConsumerName()))+"</Name>");
				content.append("<Email>"+xmlEscape(rs.getString(schemaMap.getMappedConsumerEmail()))+"</Email>");
				content.append("<Services>");
				content.append("<service>");
				content.append("<Key>"+xmlEscape(sid)+"</Key>");
				// The Limit element is written only when both type and value are non-null and
				// non-empty; otherwise the service carries only its Key.
				if(limitType != null && limitValue != null && !limitType.equals("") && !limitValue.equals(""))
				{
					content.append("<Limit>");
					content.append("<Type>"+xmlEscape(limitType)+"</Type>");
					content.append("<Value>"+xmlEscape(limitValue)+"</Value>");
					content.append("</Limit>");
				}
				content.append("</service></Services>");
				content.append("</consumer>");
			}
			content.append("</ConsumerRegistration>");
			
			return content.toString();
			
		}catch(SQLException e){
			
			log.fatal("Error executing consumer sql import",e);
			
		}
		
		// Reached only after the SQLException is logged, so callers must handle null.
		return null;
	}
	
	/**
	 * Replaces the five XML special characters with entities, so "A&B" becomes "A&amp;B"; a null
	 * input is written as "null" through String.valueOf.
	 */
	private static String xmlEscape(String s)
	{
		String in = String.valueOf(s);
		StringBuilder out = new StringBuilder(in.length());
		for(int i = 0; i < in.length(); i++)
		{
			char c = in.charAt(i);
			switch(c)
			{
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&apos;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
}
