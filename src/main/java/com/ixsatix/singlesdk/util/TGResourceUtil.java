/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixsatix.singlesdk.util;

public class TGResourceUtil {
}
