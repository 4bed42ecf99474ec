/*
 * Holds one address's location, hit count and weight for the weighted ip list of the analyze view.
 */
package com.ibm.mmms.models.objects;

/**
 * 
 * @package com.ibm.mmms
 * @description An ip address with its location, hits and weight
 */
public class IPBundle {

	private String ip;
	/**
	 * Latitude and longitude are kept as text; the view leaves out bundles whose location is
	 * empty.
	 */
	private String lat;
	private String lng;
	private long hits;
	private double weight;
	
	public IPBundle(String ip, String lat, String lng, long hits, double weight) {
		this.ip = ip;
		this.lat = lat;
		this.lng = lng;
		this.hits = hits;
		this.weight = weight;
	}
	
	public String getIp() {
		return ip;
	}
	
	public String getLat() {
		return lat;
	}
	
	public String getLong() {
		return lng;
	}
	
	public long getHits() {
		return hits;
	}
	
	public double getWeight() {
		return weight;
	}
}
