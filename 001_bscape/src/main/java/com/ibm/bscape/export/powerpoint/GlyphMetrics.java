/*
 * Declares the public class GlyphMetrics with no fields, methods or declared constructors.
 */
package com.ibm.bscape.export.powerpoint;

public class GlyphMetrics {

}
