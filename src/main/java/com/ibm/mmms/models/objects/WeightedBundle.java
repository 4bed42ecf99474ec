/*
 * Holds one metric value with how often it occurred and its weight, for the weighted list of the
 * analyze view.
 */
package com.ibm.mmms.models.objects;

/**
 * 
 * @package com.ibm.mmms
 * @description A metric's value with its occurance and weight
 */
public class WeightedBundle {

	private String identifier;
	private String value;
	/**
	 * Reported as the entry's hits in the weighted list.
	 */
	private long occurance;
	private double weight;
	
	public WeightedBundle(String identifier, String value, long occurance, double weight) {
		this.identifier = identifier;
		this.value = value;
		this.occurance = occurance;
		this.weight = weight;
	}
	
	public String getIdentifier() {
		return identifier;
	}
	
	public String getValue() {
		return value;
	}
	
	public long getOccurance() {
		return occurance;
	}
	
	public double getWeight() {
		return weight;
	}
}
