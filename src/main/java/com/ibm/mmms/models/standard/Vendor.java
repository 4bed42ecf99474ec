/*
 * Wraps a vendor record, loading it from the cache or else the mmms_venders table, and keeps
 * _exists true only while a stored row is known. Setters change the in-memory object and then try
 * to insert it; the insert happens once name, email and password are all non-empty, whichever
 * setter comes last. Listing methods read services, consumers or groups and widen the query to all
 * rows according to the permission value. Passwords are stored as a salted PBKDF2 hash in hex,
 * while a stored value without a salt is checked with MD5. Cache errors are logged only while
 * caching is on, because getCache throws whenever it is off.
 */
package com.ibm.mmms.models.standard;

import com.ibm.mmms.data.Config;
import com.ibm.mmms.data.Database;
import com.ibm.mmms.managers.CacheManager;
import com.ibm.mmms.models.ModelFactory;
import com.ibm.mmms.models.objects.CDRElement;
import com.ibm.mmms.models.sql.IResultSet;
import com.ibm.mmms.models.sql.Int;
import com.ibm.mmms.models.sql.SQL;
import com.ibm.mmms.models.sql.Varchar;
import com.ibm.mmms.utils.MD5;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.Vector;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Vendor {
	
	public com.ibm.mmms.models.objects.Vendor v = null;
	public boolean _exists = false;
	private ModelFactory modelFactory = new ModelFactory();
	private static final Log log = LogFactory.getLog(Vendor.class);
	
    /**
     * The lookup matches on the key and cache identity of v, not on the name set here.
     */
    public Vendor (String name) {
        this.v = new com.ibm.mmms.models.objects.Vendor();
        this.v.setName(name);
        this.vendorLookup();
    }
    
    /**
     * The key must be a String, or the cast throws ClassCastException.
     */
    public Vendor (Object vpk) {
        this.v = new com.ibm.mmms.models.objects.Vendor();
        this.v.setKey((String) vpk);
        this.vendorLookup();
    }
    
    public void setEmail(String email) {
        this.v.setEmail(email);
        // Once _exists is true publish does nothing, so the new email stays only in memory.
        this.publish();
    }
    
    public void setPass (String pass) {
        // Each call draws a fresh random salt, so setting the same password twice stores different
        // strings.
        this.v.setPass(hashPassword(pass, null));
        this.publish();
    }
    
    public String getKey() {
        return this.v.getKey();
    }
    
    public int getPermission() {
        return this.v.getPermission();
    }
    
	public Vector<Service> getServices() {
    	if (_exists) {
    		Vector<Service> services = null;
    		Vector<Service> services2 = null;
    		IResultSet rs = null;
    		SQL query = null;
    		// Any other permission value reads only the rows whose vid is this vendor's key.
    		if (this.v.getPermission() == 1) { // SuperUser
    			query = new SQL("SELECT * FROM mmms_services");
    		} else {
    			query = new SQL("SELECT * FROM mmms_services WHERE vid = ?", new Varchar(v.getKey()));
    		}
    		int count = 0;
    		try {
    			rs = Database.query(query);
    			String rdesc="", name="", sid="";
    			services = new Vector<Service>();
    			services2 = new Vector<Service>();
    			while (rs.next()) {
    				name = rs.getString("name");
    				sid = rs.getString("sid");
    				rdesc = rs.getString("rdesc");
    				// The first pass builds each service with an empty element list; the second
    				// pass rebuilds it with its elements.
    				services.add(modelFactory.getServiceModel(name, v.getKey(), sid, new Vector<CDRElement>(), rdesc, false));
    				count++;
    			}
    			rs = null;

    			// load the CDR elements of each service found above
    			int sizeofs = services.size();
    			for(int i=0; i<sizeofs; i++) {
    				Service s = services.get(i);
    				rs = Database.query(new SQL("SELECT * FROM mmms_cdrelements WHERE sid = ?", new Varchar(s.getServiceId())));
    				Vector<CDRElement> elements = new Vector<CDRElement>();
    				while (rs.next()) {
    					CDRElement e = new CDRElement();
    					e.setName(rs.getString("name"));
    					e.setType(rs.getString("cdrtype"));
    					// Only the string "1" means required; null or any other value means
    					// optional.
    					if ("1".equals(rs.getString("required"))) {
    						e.setRequired(true);
    					} else {
    						e.setRequired(false);
    					}
    					String enums = rs.getString("enums");
    					// Null or empty enums leave the element's enum unset.
    					if (enums != null && !"".equals(enums)) {
    						e.setEnum(enums);
    					}
    					elements.add(e);
					}
    				// Each rebuilt model carries this vendor's key, also for rows of other vendors
    				// read under permission 1.
    				services2.add(modelFactory.getServiceModel(s.getName(), v.getKey(), s.getServiceId(), elements, s.getDescription(), false));
    			}
    		} catch (Exception e) {
    			log.error("Error getting vender Info from db ",e);
    			return null; 
    		}
    		// No rows gives null rather than an empty vector, the same as a failed query or an
    		// unknown vendor.
    		if (count == 0) {
    			return null;
    		}
    		return services2;
    	}
    	return null;
    }
    
	public Vector<Consumer> getConsumers() {
    	if (_exists) {
    		Vector<Consumer> c = new Vector<Consumer>();
    		SQL query = null;
    		// Any permission other than 0 reads every consumer; only cid is read, and the other
    		// model fields are passed as null or zero.
    		if (this.v.getPermission() == 0) { // Restricted. filter out by vendor.
    			query = new SQL("SELECT cid FROM mmms_consumers WHERE vpk = ?", new Varchar(this.v.getKey()));
    		} else {
    			query = new SQL("SELECT * FROM mmms_consumers");
    		}
    		try {
    			IResultSet rs = Database.query(query);
    			while (rs.next()) {
    				c.add(modelFactory.getConsumerModel(null, null, this.v.getKey(), 0, rs.getString("cid"), null));
    			}
    			// Unlike getServices, no rows gives an empty vector.
    			return c;
    		} catch (Exception e) {
    			log.error("Error getting consumers of a vender ",e);
    			return null; 
    		}
    	}
    	return null;
    }
    
	public Vector<Group> getGroups() {
    	if (_exists) {
    		Vector<Group> g = new Vector<Group>();
    		SQL query = null;
    		if (this.v.getPermission() == 0) { // Restricted. filter out by vendor.
    			query = new SQL("SELECT * FROM mmms_groups WHERE vpk = ?", new Varchar(this.v.getKey()));
    		} else {
    			query = new SQL("SELECT * FROM mmms_groups");
    		}
    		try {
    			IResultSet rs = Database.query(query);
    			while (rs.next()) {
    				// A null id becomes 0 through getInt.
    				g.add(modelFactory.getGroupModel(rs.getString("name"), rs.getString("rdesc"), this.v.getKey(), rs.getInt("id")));
    			}
    			return g;
    		} catch (Exception e) {
    			log.error("Error getting consumers of a vender ",e);
    			return null; 
    		}
    	}
    	return null;
    }
     
    public boolean updatePassword(String newpw) {
        // A new salt is drawn, so the stored string changes even when the password does not.
        this.v.setPass(hashPassword(newpw, null));
        SQL query = new SQL("UPDATE mmms_venders SET pass = ? WHERE vkey = ?",
                       new Varchar(this.v.getPassword()), new Varchar(this.v.getKey()));
        try {
            // Returns true whenever the update does not throw, even if no row had this key.
            Database.update(query);
            try {CacheManager.getCache().put(this.v);} catch (Exception e) { if (Config.cache) log.warn("Error adding model to cache: "+this.v.getIdentityKey(), e); }
            return true;
        } catch (Exception e) {
            log.error("Error updating password",e);
            return false;
        }
    }
    
    private void publish() {
        // Requires all three fields to be non-null and non-empty and no stored row yet; a new
        // vendor always starts with permissions 0.
        if (this.v.getName() != null &&
            this.v.getEmail() != null &&
            this.v.getPassword() != null &&
            !"".equals(this.v.getName()) &&
            !"".equals(this.v.getEmail()) &&
            !"".equals(this.v.getPassword()) &&
            !this._exists) {
        	String query = "INSERT INTO mmms_venders (name,email,vkey,pass,permissions) VALUES(?,?,?,?,?)";
        	SQL sql = new SQL(query, new Varchar(this.v.getName()), new Varchar(this.v.getEmail()), new Varchar(this.v.getKey()), new Varchar(this.v.getPassword()), new Int(0));
            try {
            	int result = Database.update(sql);
            	// Only exactly one inserted row caches the vendor and marks it stored.
            	if (result == 1) {
            		try {CacheManager.getCache().put(this.v);} catch (Exception e) { if (Config.cache) log.warn("Error adding model to cache: "+this.v.getIdentityKey(), e); }
            		this._exists = true;
            	}
            } catch (Exception e) {
                log.error("Error saving vendor info",e);
            }
        }
    }
     
    public void delete () {
    	if (_exists) {
    		String query = "DELETE FROM mmms_venders WHERE vkey = ?";
    		SQL sql = new SQL(query, new Varchar(v.getKey()));
    		try {
    			int result = Database.update(sql);
    			// The cache entry is dropped and _exists cleared only when exactly one row was
    			// deleted.
    			if (result == 1) {
    				try {CacheManager.getCache().remove(this.v);} catch (Exception e) { if (Config.cache) log.warn("Error removing model from cache: "+this.v.getIdentityKey(), e); }
    				this._exists = false;
    			}
    		} catch (Exception e) {
    			log.error("Error deleting vendor",e);
    		}
    	}
    }
    
    public boolean authenticatePassword(String pass) {
        // Throws NullPointerException when no password is loaded, as for a vendor that was never
        // found.
        String stored = this.v.getPassword();
        int cut = stored.indexOf('$');
        if (cut == -1) // stored unsalted, before passwords took a salt
        	return stored.equals(MD5.hash(pass));
        // A stored value holds 32 hex salt characters, the '$' and 64 hex hash characters, 97 in
        // all; the part before the first '$' is reused as the salt and the whole result is
        // compared.
        return stored.equals(hashPassword(pass, stored.substring(0, cut)));
    }
    
    /**
     * Salted PBKDF2 hash, stored as "salt$hash" in hex; a null salt takes a new random one.
     */
    private static String hashPassword(String pass, String salt) {
    	try {
    		if (salt == null) {
    			// 16 random bytes give a 32-character hex salt.
    			byte[] random = new byte[16];
    			new SecureRandom().nextBytes(random);
    			salt = HexFormat.of().formatHex(random);
    		}
    		// 65536 iterations with a 256-bit key give 32 bytes, or 64 hex characters; a salt that
    		// is not valid hex throws IllegalArgumentException from parseHex.
    		PBEKeySpec spec = new PBEKeySpec(pass.toCharArray(), HexFormat.of().parseHex(salt), 65536, 256);
    		return salt + "$" + HexFormat.of().formatHex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
    	} catch (GeneralSecurityException e) {
    		// Turns the checked error into an unchecked one, so setPass and updatePassword declare
    		// no checked exception.
    		throw new IllegalStateException("No PBKDF2 algorithm found", e);
    	}
    }
       
    public boolean authenticateVendorKey(String vpk) {
        // A null key on v throws NullPointerException.
        return this.v.getKey().equals(vpk);
    }
    
    private void vendorLookup() {
    	com.ibm.mmms.models.objects.Vendor tmp = null;
    	// The cache is queried with the object just built by the constructor, so a hit below
    	// replaces it wholesale.
    	try {tmp = (com.ibm.mmms.models.objects.Vendor)CacheManager.getCache().get(this.v);} catch (Exception e) { if (Config.cache) log.warn("Error getting model: "+this.v.getIdentityKey(), e); }
    	if (tmp != null) {
    		this.v = tmp;
    		this._exists = true;
    	} else {
    		String query = "SELECT * FROM mmms_venders WHERE vkey = ?";
    		SQL sql = new SQL(query, new Varchar(this.v.getKey()));
    		try {
    			IResultSet rs = Database.query(sql);
    			if (rs.next()) {
    				this.v.setName(rs.getString("name"));
    				this.v.setEmail(rs.getString("email"));
    				this.v.setPass(rs.getString("pass"));
    				// id and permissions must parse as integers; a failure is caught below and
    				// leaves _exists false with the fields set so far.
    				this.v.setId(Integer.parseInt(rs.getString("id")));
    				this.v.setKey(rs.getString("vkey"));
    				this.v.setPermission(Integer.parseInt(rs.getString("permissions")));
    				try {CacheManager.getCache().put(this.v);} catch (Exception e) { if (Config.cache) log.warn("Error adding model to cache: "+this.v.getIdentityKey(), e); }
    				this._exists = true;
    			}
    		} catch (Exception e) {
    			log.error("Error getting vender Info from db ",e);
    		}
    	}
    }
}
