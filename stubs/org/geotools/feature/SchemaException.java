// Stand-in for GeoTools (not served here): storeResult_series in DalsaRia2 and DalsaRia3 names this exception.
package org.geotools.feature;

/**
 * Has only a default constructor, unlike GeoTools, which builds it from a message.
 */
public class SchemaException extends Exception {
}
