/*
 * Stand-in for the obfuscated ad SDK (no registry serves it): an ad request, with nothing in it.
 */
package com.google.ads;

public class d_2 {
}
