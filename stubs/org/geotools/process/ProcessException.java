// Stand-in for GeoTools (not served here): JGTModel names it, and DataGenerator loads it through OmsTimeSeriesIteratorReader.
package org.geotools.process;

/**
 * Has only a default constructor, unlike GeoTools, which also takes a message or cause.
 */
public class ProcessException extends RuntimeException {
}
