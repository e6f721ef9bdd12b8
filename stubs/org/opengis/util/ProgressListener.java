// Stand-in for GeoTools (not served here): named by JGTModel's methods, which OMS3 reads when it loads DalsaRia2 and DalsaRia3.
package org.opengis.util;

/**
 * Declares no callbacks, unlike the GeoAPI interface, which reports start, progress and
 * completion.
 */
public interface ProgressListener {
}
