// Stand-in for GeoTools (not served here): JGTModel, which DalsaRia2 and DalsaRia3 extend, implements this interface.
package org.geotools.process;

/**
 * Declares no execute method, unlike GeoTools, where Process declares execute(Map,
 * ProgressListener).
 */
public interface Process {
}
