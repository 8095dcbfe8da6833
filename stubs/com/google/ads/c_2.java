/*
 * Stand-in for the obfuscated ad SDK (no registry serves it): the ad listener. a(ad) is the
 * received callback, a(ad, error) the failure; b, c and d are the SDK's other callbacks.
 */
package com.google.ads;

public interface c_2 {
	void a(a_2 ad);

	void a(a_2 ad, e_2 error);

	void b(a_2 ad);

	void c(a_2 ad);

	void d(a_2 ad);
}
