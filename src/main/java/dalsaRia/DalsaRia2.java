/*
 * Builds a one-value discharge map keyed by the first input map's IDs. Each value is that entry's
 * discharge plus the sum of every discharge in the second map, with novalues counted as zero. Only
 * element 0 of each array is used.
 */
package dalsaRia;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oms3.annotations.Description;
import oms3.annotations.Execute;
import oms3.annotations.In;
import oms3.annotations.Out;

import org.geotools.feature.SchemaException;
import org.jgrasstools.gears.libs.modules.JGTConstants;
import org.jgrasstools.gears.libs.modules.JGTModel;

public class DalsaRia2 extends JGTModel {

	@Description("Input first discharge Hashmap")
	@In
	public Map<Integer, double[]> inHMmuskComputation;

	@Description("Input second discharge Hashmap")
	@In
	public Map<Integer, double[]> inHMmuskfromAboveVert1;

	@Description("The output HashMap with the sumfor the considered layer ")	
	@Out
	public Map<Integer, double[]> outHMQtot =  new HashMap<Integer, double[]>();

	

	@Execute
	public void process() throws Exception {

    Set<Map.Entry<Integer, double[]>> entrySet = inHMmuskComputation.entrySet();
    Set<Map.Entry<Integer, double[]>> entrySet2 = inHMmuskfromAboveVert1.entrySet();

    // add the discharges of all the entries of the second map to every entry of the first one
    for (Map.Entry<Integer, double[]> entry : entrySet) {
      // Reset for each first-map entry. The inner loop grows it and overwrites ID's result at
      // every step, so the last put holds Q1 plus the whole second map: Q1 5 with 2 and 3 puts 7,
      // then 8.
      double Q2tot = 0.0;
      for (Map.Entry<Integer, double[]> entry2 : entrySet2) {
        // information extraction
        Integer ID = entry.getKey();
        Integer ID2 = entry2.getKey();
        double Q1 = inHMmuskComputation.get(ID)[0];
        // Novalue discharges count as zero.
        if (JGTConstants.isNovalue(Q1)) {
          Q1 = 0.0;
        }
        double Q2 = inHMmuskfromAboveVert1.get(ID2)[0];
        if (JGTConstants.isNovalue(Q2)) {
          Q2 = 0.0;
        }
        Q2tot += Q2;


        double sum = sum(Q1, Q2tot);
        // With an empty second map nothing is put, so ID is missing from outHMQtot.
        storeResult_series(ID, sum);
      }

    }
  }

	/**
	 * @param Q1
	 * @param Q2
	 * @return the sum of the inflow discharges
	 * @throws IOException 
	 */
	// runoff contribution
	public double sum(double Q1, double Q2) throws IOException {
		double Qtot;

	 Qtot = (Q1 + Q2);

		return Qtot;
	}

  private void storeResult_series(int ID ,double Qtot) throws SchemaException {
    outHMQtot.put(ID, new double[] {Qtot});
  }
}
