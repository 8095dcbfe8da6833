/*
 * Stand-in for the obfuscated ad SDK (no registry serves it): the error a failed load reports.
 */
package com.google.ads;

public class e_2 {
	public final String message;

	public e_2(String message) {
		this.message = message;
	}
}
