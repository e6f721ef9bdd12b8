/*
 * Reads the dates of a temperature file's first and last data rows, which are the lines starting
 * with a comma. It then searches a history file backwards from the start date, one hour at a time,
 * for the latest hour whose first-returned value is valid. Each step reads that single hour from
 * the history with an OmsTimeSeriesIteratorReader. The search ends at a valid value or at the
 * history's first date, and tBeforeDate keeps the hour reached. Failures are logged and rethrown.
 */
package dataGenerator;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oms3.annotations.Description;
import oms3.annotations.Execute;
import oms3.annotations.In;
import oms3.annotations.Out;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.jgrasstools.gears.io.timedependent.OmsTimeSeriesIteratorReader;
import org.jgrasstools.gears.libs.modules.JGTConstants;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Read the start and end dates from the temperature file and search
 * the historical file, hour by hour backwards, for the latest date
 * with a valid value before the start date.
 * 
 */

public class DataGenerator {

	@Description("Path to the temperature file")
	@In
	public String inTemperatureFile;

	@Description("Path to the file with  all recorded hystorical values.")
	@In
	public String inHystoricalValues;

	@Description("Start date")
	@Out
	public String  tStartDate;

	@Description("Start date")
	@Out
	public String  tEndDate;

	/**
	 * Begins equal to tStartDate and moves back one hour per search step.
	 */
	@Description("Start date minus one hour")
	@Out
	public String  tBeforeDate;

	Double[] valueAll;
	HashMap<Integer, double[]> inHMHystoric;

	String line = "";
	String cvsSplitBy = ",";
	/**
	 * UTC, so subtracting an hour never meets a daylight-saving shift.
	 */
	DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").withZone(DateTimeZone.UTC);

  Logger logger = LogManager.getLogger(DataGenerator.class);
	@Execute
	public void process() throws Exception {
		
		BufferedReader br = null;
		BufferedReader brAll = null;

    String log4jConfPath = "lib/log4j.properties";
    PropertyConfigurator.configure(log4jConfPath);

		try {
			String lastDataLine = "";
			int i=0;

			br = new BufferedReader(new FileReader(inTemperatureFile));

			while ((line = br.readLine()) != null) {

				if(line.startsWith(",")) {

					//only data lines, the last one gives the end date
					lastDataLine = line;


					if(i==0){
						tStartDate = (line.split(","))[1];
            //need this one if you need to retrive the data of one hour before
            tBeforeDate = tStartDate;
					}

					i++;
				}

			}
			// Without any data row, lastDataLine is empty, index 1 is out of range and process()
			// fails.
			tEndDate = (lastDataLine.split(","))[1];

      String tStartDateStorico = "";
      brAll = new BufferedReader(new FileReader(inHystoricalValues));

      while ((line = brAll.readLine()) != null) {

        if(line.startsWith(",")) {
          tStartDateStorico= (line.split(","))[1];
          //only the first data line, the start of the storico, is needed
          break;
        }
      }

      if(tStartDateStorico==null || tStartDateStorico.equals(""))
      {
        // Thrown inside the try, so the catch below logs it and rethrows it with this message.
        throw new Exception("Nessun dato presente nello storico");
      }
      else {

        Iterator<Map.Entry<Integer, double[]>> iter2;
        Map.Entry<Integer, double[]> e2;
        double[] val2 = null;
        DateTime dateBefore = null;
        DateTime dateStartStorico = null;


        do {
          OmsTimeSeriesIteratorReader reader = null;
          //retrieve the data of one hour before
          try {
            dateBefore = formatter.parseDateTime(tBeforeDate).minusHours(1);
            tBeforeDate = dateBefore.toString(formatter);
            dateStartStorico = formatter.parseDateTime(tStartDateStorico);

            reader = new OmsTimeSeriesIteratorReader();
            reader.file = inHystoricalValues;
            reader.idfield = "ID";
            reader.tStart = tBeforeDate;
            reader.tTimestep = 60;
            reader.tEnd = tBeforeDate;
            // Hours whose cells hold -9999, as placeholder rows do, do not end the search.
            reader.fileNovalue = "-9999";

            reader.initProcess();
            reader.nextRecord();
            this.inHMHystoric = reader.outData;


            iter2 = inHMHystoric.entrySet().iterator();
            // Only the first entry returned by the map's iterator is checked.
            e2 = iter2.next();
            val2 = e2.getValue();

          } catch (Exception e) {
            // A failed read leaves val2 from the previous step, so the search goes one hour
            // further back.
            logger.info("Esiste un gap temporale nello storico " + tBeforeDate);
          } finally {
            if (reader != null) {
              reader.close();
            }
          }
        } while (!(val2 != null && !JGTConstants.isNovalue(val2[0])) && !tBeforeDate.equals(tStartDateStorico) && dateBefore.isAfter(dateStartStorico));
        logger.info("Lettura delle date dal file di temeperature OK: data utile storico " + tBeforeDate);
      }

      logger.info(tBeforeDate);
      logger.info(tStartDate);
      logger.info(tEndDate);

		} catch (Exception e) {
      logger.error(e);
      logger.info("Lettura date dal file di temeperature KO");
      throw e;
		} finally {
			if (br != null) {
				br.close();
			}
			if (brAll != null) {
        brAll.close();
			}
		}
	}

}
