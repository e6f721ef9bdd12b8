/*
 * Builds a one-value discharge map keyed by the first input map's IDs. Each value is that entry's
 * discharge plus the sums of all discharges in the second and third maps, with novalues counted as
 * zero. The nested loops rewrite ID's result at every step, and only the last write, made after
 * both inner maps are exhausted, remains.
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

public class DalsaRia3 extends JGTModel {

	@Description("Input first discharge Hashmap")
	@In
	public Map<Integer, double[]> inHMmuskComputation;

	@Description("Input second discharge Hashmap")
	@In
	public Map<Integer, double[]> inHMmuskfromAboveVert1;
	
	@Description("Input second discharge Hashmap")
	@In
	public Map<Integer, double[]> inHMmuskfromAboveVert2;

	@Description("The output HashMap with the sumfor the considered layer ")	
	@Out
	public Map<Integer, double[]> outHMQtot =  new HashMap<Integer, double[]>();

	

	@Execute
	public void process() throws Exception {

    Set<Map.Entry<Integer, double[]>> entrySet = inHMmuskComputation.entrySet();
    Set<Map.Entry<Integer, double[]>> entrySet2 = inHMmuskfromAboveVert1.entrySet();
    Set<Map.Entry<Integer, double[]>> entrySet3 = inHMmuskfromAboveVert2.entrySet();

    // add the discharges of all the entries of the other two maps to every entry of the first one
    for (Map.Entry<Integer, double[]> entry : entrySet) {
      double Q2tot = 0.0;
      for (Map.Entry<Integer, double[]> entry2 : entrySet2) {
        // each entry of the second map is counted once, however many entries the third map holds
        double Q2totBefore = Q2tot;
        // Reset for each second-map entry, so the third map's total is not added once per
        // second-map entry.
        double Q3tot = 0.0;
        for (Map.Entry<Integer, double[]> entry3 : entrySet3) {
          // information extraction
          Integer ID = entry.getKey();
          Integer ID2 = entry2.getKey();
          Integer ID3 = entry3.getKey();
          double Q1 = inHMmuskComputation.get(ID)[0];
          if (JGTConstants.isNovalue(Q1)) {
            Q1 = 0.0;
          }


          double Q2 = inHMmuskfromAboveVert1.get(ID2)[0];

          if (JGTConstants.isNovalue(Q2)) {
            Q2 = 0.0;
          }

          double Q3 = inHMmuskfromAboveVert2.get(ID3)[0];

          if (JGTConstants.isNovalue(Q3)) {
            Q3 = 0.0;
          }
          // Built from the total before this second-map entry, so Q2 is counted once however often
          // the third loop runs.
          Q2tot = Q2totBefore + Q2;
          Q3tot += Q3;

          double sum = sum(Q1, Q2tot, Q3tot);
          // Example: Q1 5, second map 2 and 3, third map 1 and 4 give puts 8, 12, 11 and then 15,
          // which is 5 + 5 + 5. If either inner map is empty, nothing is put for ID.
          storeResult_series(ID, sum);
        }
      }

    }
  }

	/**
	 * @param Q1
	 * @param Q2
	 * @param Q3
	 * @return the sum of the inflow discharges
	 * @throws IOException 
	 */
	// runoff contribution
	public double sum(double Q1, double Q2, double Q3) throws IOException {
		double Qtot;

		Qtot = (Q1 + Q2 + Q3);

		return Qtot;
	}

  private void storeResult_series(int ID ,double Qtot) throws SchemaException {
    outHMQtot.put(ID, new double[] {Qtot});
  }
}
