/*
 * Runs the library end to end on the shipped settings. It starts the cache, registers a vendor and
 * looks it up again by key, then stores a service with two CDR elements straight into the tables.
 * It reads them back through the vendor and prints a hits response.
 */
package com.ibm.mmms;

import com.ibm.mmms.controllers.AnalyzeController;
import com.ibm.mmms.data.Database;
import com.ibm.mmms.managers.CacheManager;
import com.ibm.mmms.models.objects.CDRElement;
import com.ibm.mmms.models.sql.Int;
import com.ibm.mmms.models.sql.SQL;
import com.ibm.mmms.models.sql.Varchar;
import com.ibm.mmms.models.standard.Service;
import com.ibm.mmms.models.standard.Vendor;
import com.ibm.mmms.view.Analyze;

import java.util.Hashtable;
import java.util.UUID;

/**
 * 
 * @package com.ibm.mmms
 * @description Example of a caller on the shipped settings: registers a vendor, stores a service and prints what comes back
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// Starts the cache before any vendor is built; the shutdown at the end pairs with it.
		CacheManager.onLoad();
		
		Vendor vendor = new Vendor("acme");
		vendor.setEmail("acme@example.com");
		vendor.setPass("secret");
		String key = vendor.getKey();
		System.out.println(key);
		
		// The cast to Object picks the constructor that loads an existing vendor by key, not the
		// one that registers a name.
		Vendor found = new Vendor((Object) key);
		System.out.println(found.authenticatePassword("secret"));
		
		String sid = UUID.randomUUID().toString();
		Database.update(new SQL("INSERT INTO mmms_services (sid,vid,name,rdesc) VALUES(?,?,?,?)",
				new Varchar(sid), new Varchar(key), new Varchar("downloads"), new Varchar("Files downloaded")));
		Database.update(new SQL("INSERT INTO mmms_cdrelements (sid,name,cdrtype,required,enums) VALUES(?,?,?,?,?)",
				new Varchar(sid), new Varchar("user"), new Varchar("string"), new Int(1), new Varchar("")));
		Database.update(new SQL("INSERT INTO mmms_cdrelements (sid,name,cdrtype,required,enums) VALUES(?,?,?,?,?)",
				new Varchar(sid), new Varchar("bytes"), new Varchar("int"), new Int(0), new Varchar("")));
		// Services are read when getServices is called, so the rows inserted after the lookup are
		// seen.
		for (Service s : found.getServices()) {
			System.out.print(s.getName()+":");
			for (CDRElement e : s.getElements()) {
				System.out.print(" "+e.getName()+" ("+e.getType()+")");
			}
			System.out.println();
		}
		
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("fullpath", "/rita/analyze/hits");
		System.out.println(new Analyze(new AnalyzeController(params, false)).getHitsSuccess(12).getBody());
		
		CacheManager.shutdown();
	}
}
