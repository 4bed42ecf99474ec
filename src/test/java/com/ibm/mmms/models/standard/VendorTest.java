/*
 * Tests the standard vendor model against the database and the cache. It covers registration with
 * a salted password, an empty email, lookup by key, a password change and deletion. It also checks
 * which services, consumers and groups a vendor sees at each permission. All tests share one
 * database, and each registers its own vendors, whose keys are random.
 */
package com.ibm.mmms.models.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.mmms.data.Database;
import com.ibm.mmms.managers.CacheManager;
import com.ibm.mmms.models.sql.IResultSet;
import com.ibm.mmms.models.sql.Int;
import com.ibm.mmms.models.sql.SQL;
import com.ibm.mmms.models.sql.Varchar;
import com.ibm.mmms.utils.MD5;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class VendorTest {

	@BeforeClass
	public static void start() {
		// The cache is started once for the whole class, since vendors go through it.
		CacheManager.onLoad();
	}
	
	@AfterClass
	public static void stop() {
		CacheManager.shutdown();
	}
	
	static Vendor register(String name) {
		Vendor v = new Vendor(name);
		v.setEmail(name + "@example.com");
		v.setPass("secret");
		return v;
	}
	
	static IResultSet row(String key) throws Exception {
		IResultSet rs = Database.query(new SQL("SELECT * FROM mmms_venders WHERE vkey = ?", new Varchar(key)));
		// Leaves the result on the first matching row, or returns null when the key has no row.
		return rs.next() ? rs : null;
	}
	
	@Test
	public void registerStoresRowWithSaltedPassword() throws Exception {
		Vendor v = register("acme");
		assertTrue(v._exists);
		IResultSet rs = row(v.getKey());
		assertEquals("acme", rs.getString("name"));
		assertEquals("acme@example.com", rs.getString("email"));
		assertEquals(0, rs.getInt("permissions"));
		// The stored password is neither the plain MD5 of secret nor equal to another vendor's
		// hash of the same password, so it is salted per vendor.
		assertFalse(MD5.hash("secret").equals(rs.getString("pass")));
		assertFalse(rs.getString("pass").equals(row(register("acme").getKey()).getString("pass")));
		// Even with the held record's password replaced by the unsalted hash, authenticating
		// secret still succeeds.
		v.v.setPass(MD5.hash("secret"));
		assertTrue(v.authenticatePassword("secret"));
	}
	
	@Test
	public void emptyEmailStoresNothing() throws Exception {
		Vendor v = new Vendor("noemail");
		v.setEmail("");
		v.setPass("secret");
		// An empty email stores nothing and leaves the vendor not existing.
		assertFalse(v._exists);
		assertNull(row(v.getKey()));
	}
	
	@Test
	public void lookupByKeyAuthenticates() {
		Vendor v = register("lookup");
		// The cast to Object selects the lookup constructor; a plain String would register a new
		// vendor by that name.
		Vendor found = new Vendor((Object) v.getKey());
		assertTrue(found._exists);
		assertTrue(found.authenticatePassword("secret"));
		assertFalse(found.authenticatePassword("wrong"));
		assertTrue(found.authenticateVendorKey(v.getKey()));
		assertFalse(found.authenticateVendorKey("another"));
		// Newly registered vendors have permission 0.
		assertEquals(0, found.getPermission());
		assertFalse(new Vendor((Object) "unknown")._exists);
	}
	
	@Test
	public void updatePasswordChangesRowAndCache() throws Exception {
		Vendor v = register("change");
		assertTrue(v.updatePassword("newer"));
		// The row holds the same hash that the in-memory record holds after the update.
		assertEquals(v.v.getPassword(), row(v.getKey()).getString("pass"));
		Vendor found = new Vendor((Object) v.getKey());
		assertTrue(found.authenticatePassword("newer"));
		assertFalse(found.authenticatePassword("secret"));
	}
	
	@Test
	public void deleteRemovesRowAndCacheEntry() throws Exception {
		Vendor v = register("gone");
		v.delete();
		assertFalse(v._exists);
		assertNull(row(v.getKey()));
		// Deleting also drops the cache entry for the held record.
		assertNull(CacheManager.getCache().get(v.v));
		assertFalse(new Vendor((Object) v.getKey())._exists);
	}
	
	@Test
	public void servicesWithTheirElementsByPermission() throws Exception {
		Vendor own = register("provider");
		// With no services, getServices returns null, not an empty vector.
		assertNull(own.getServices());
		Database.update(new SQL("INSERT INTO mmms_services (sid,vid,name,rdesc) VALUES(?,?,?,?)", new Varchar("s-own"), new Varchar(own.getKey()), new Varchar("Metering"), new Varchar("calls")));
		Database.update(new SQL("INSERT INTO mmms_services (sid,vid,name,rdesc) VALUES(?,?,?,?)", new Varchar("s-other"), new Varchar("other-vendor"), new Varchar("Billing"), new Varchar("")));
		Database.update(new SQL("INSERT INTO mmms_cdrelements (sid,name,cdrtype,required,enums) VALUES(?,?,?,?,?)", new Varchar("s-own"), new Varchar("bytes"), new Varchar("int"), new Int(1), new Varchar("")));
		Vector<Service> services = own.getServices();
		// At permission 0 only services whose vid is the vendor's key are listed, each with its
		// CDR elements.
		assertEquals(1, services.size());
		Service s = services.get(0);
		assertEquals("s-own", s.getServiceId());
		assertEquals("Metering", s.getName());
		assertEquals("calls", s.getDescription());
		assertEquals(1, s.getElements().size());
		assertEquals("bytes", s.getElements().get(0).getName());
		assertEquals("int", s.getElements().get(0).getType());
		// Permission 1 lists the services of other vendors too.
		own.v.setPermission(1);
		Vector<String> sids = new Vector<String>();
		for (Service all : own.getServices())
			sids.add(all.getServiceId());
		assertTrue(sids.contains("s-own") && sids.contains("s-other"));
	}
	
	@Test
	public void consumersAndGroupsByPermission() throws Exception {
		Vendor own = register("seller");
		Database.update(new SQL("INSERT INTO mmms_consumers (cid,vpk) VALUES(?,?)", new Varchar("c-own"), new Varchar(own.getKey())));
		Database.update(new SQL("INSERT INTO mmms_consumers (cid,vpk) VALUES(?,?)", new Varchar("c-other"), new Varchar("other-vendor")));
		Database.update(new SQL("INSERT INTO mmms_groups (id,name,rdesc,vpk) VALUES(?,?,?,?)", new Int(7), new Varchar("gold"), new Varchar(""), new Varchar(own.getKey())));
		Database.update(new SQL("INSERT INTO mmms_groups (id,name,rdesc,vpk) VALUES(?,?,?,?)", new Int(8), new Varchar("silver"), new Varchar(""), new Varchar("other-vendor")));
		Vector<Consumer> consumers = own.getConsumers();
		// Consumers and groups are matched on vpk, so permission 0 sees only the vendor's own
		// rows.
		assertEquals(1, consumers.size());
		assertEquals("c-own", consumers.get(0).getConsumerId());
		Vector<Group> groups = own.getGroups();
		assertEquals(1, groups.size());
		assertEquals("gold", groups.get(0).getName());
		assertEquals(7, groups.get(0).getId());
		own.v.setPermission(1);
		// Permission 1 sees the rows of both vendors.
		assertEquals(2, own.getConsumers().size());
		assertEquals(2, own.getGroups().size());
	}
}
