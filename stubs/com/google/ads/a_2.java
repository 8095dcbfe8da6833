/*
 * Stand-in for the obfuscated ad SDK (no registry serves it): the ad that its listener is told
 * about. No ad is served or shown here.
 */
package com.google.ads;

public interface a_2 {
}
