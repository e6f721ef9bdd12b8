/*
 * Checks that DalsaRia2 and DalsaRia3, run through their Execute method as OMS3 would, merge
 * several discharge maps into a single outHMQtot entry.
 */
import java.util.HashMap;
import java.util.Map;

import dalsaRia.DalsaRia2;
import dalsaRia.DalsaRia3;

import oms3.ComponentAccess;
import oms3.annotations.Execute;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class TestDalsaRia {

    /**
     * Builds a one-entry map that holds Q as a one-element array; the tests then add more entries
     * to the returned HashMap.
     */
    static Map<Integer, double[]> discharge(int ID, double Q) {
        Map<Integer, double[]> map = new HashMap<Integer, double[]>();
        map.put(ID, new double[] {Q});
        return map;
    }

    @Test
    public void testDalsaRia2() throws Exception {
        DalsaRia2 test = new DalsaRia2();
        test.inHMmuskComputation = discharge(11, Double.NaN);
        test.inHMmuskfromAboveVert1 = discharge(12, 2.25);
        // every entry of the second map is added, not only the last one
        test.inHMmuskfromAboveVert1.put(14, new double[] {1.0});

        // as OMS3 runs it
        ComponentAccess.callAnnotated(test, Execute.class, false);

        assertEquals(1, test.outHMQtot.size());
        // The expected 3.25 is 2.25 plus 1.0, so the NaN under key 11 adds nothing, yet key 11
        // still keys the result.
        assertArrayEquals(new double[] {3.25}, test.outHMQtot.get(11), 0.0);
    }

    @Test
    public void testDalsaRia3() throws Exception {
        DalsaRia3 test = new DalsaRia3();
        test.inHMmuskComputation = discharge(11, 1.5);
        test.inHMmuskfromAboveVert1 = discharge(12, Double.NaN);
        test.inHMmuskfromAboveVert2 = discharge(13, 2.25);
        test.inHMmuskfromAboveVert1.put(14, new double[] {1.0});
        test.inHMmuskfromAboveVert2.put(16, new double[] {0.5});

        ComponentAccess.callAnnotated(test, Execute.class, false);

        assertEquals(1, test.outHMQtot.size());
        // The expected 5.25 is 1.5 + 1.0 + 2.25 + 0.5 with the NaN under key 12 skipped, and the
        // tolerance 0.0 demands an exact sum.
        assertArrayEquals(new double[] {5.25}, test.outHMQtot.get(11), 0.0);
    }
}
