/*
 * Appends one row for the temperature file's first time step to a comma-separated history file.
 * The row is the forecast's first data row when its date matches, or else that date with -9999 in
 * each value column. Data rows start with a comma and carry their date in the second field.
 * History and forecast files that are missing or hold no lines are first rebuilt by copying the
 * configuration file. process() reads the temperature, forecast and history files in turn and
 * keeps the history in memory. It then rewrites the history plus the new row, adding nothing when
 * it already ends at the temperature start.
 */
package IO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import oms3.annotations.Description;
import oms3.annotations.Execute;
import oms3.annotations.In;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Append the current forecast line (or a placeholder line) to the
 * file with all recorded values, creating missing files from the
 * configuration file.
 * 
 */

public class Unifier  {

	@Description("Path to the temperature file")
	@In
	public String inTemperatureFile;

    @Description("Path to the file with  all recorded values.")
    @In
    public String inValuesAll;

    @Description("Path to the file with the values of the current forecast.")
    @In
	public String inValuesForecast;

	@Description("Path to the file with the configuration setup")
	@In
	public String inConfig;

	/**
	 * Compared with the forecast start and the history's last date to choose which row is
	 * appended.
	 */
	@Description("Start date read from the temperature file")
	String tStartDate="";

	/**
	 * Written in every value column of a placeholder row.
	 */
	@Description("No value ")
	String noValue="-9999";

	Double[] valueAll;
	String line = "";

	String cvsSplitBy = ",";

	Logger logger = LogManager.getLogger(Unifier.class);

	@Execute
	public void process() throws Exception {

		String log4jConfPath = "lib/log4j.properties";
		PropertyConfigurator.configure(log4jConfPath);
		BufferedReader br = null;
		BufferedReader brForecast = null;
		BufferedReader brForecast2 = null;
		BufferedReader brAll = null;
		BufferedReader brAll2 = null;
		BufferedWriter brW = null;

		try {

			br = new BufferedReader(new FileReader(inTemperatureFile));
			while ((line = br.readLine()) != null) {
				if (line.startsWith(",")) {
					// Index 0 is the empty text before the leading comma, so ",2024-05-01
					// 03:00,12.5,13.5" gives "2024-05-01 03:00".
					tStartDate = (line.split(","))[1];
                    //only the first data line is needed
					break;
				}
			}
			br.close();

			//check if the storico file exists, if not copy it from the configuration file
			File f = new File(inValuesAll);

			if(!f.exists()){
				copy("", inConfig, inValuesAll);
				logger.warn("STORICO: Il file dello storico non esiste e viene creato "+f.getName());
			}

			brAll = new BufferedReader(new FileReader(f));
			// A file with no lines at all is rebuilt from the configuration, just like a missing
			// one.
			if((line = brAll.readLine()) == null){
				f.delete();
				copy("", inConfig,inValuesAll);
				logger.warn("STORICO: Il file dello storico esiste ma è completamente bianco "+f.getName());
			}
			brAll.close();

			//check if the forecast file exists, if not copy it from the configuration file

			File f2 = new File(inValuesForecast);

			if(!f2.exists()){
				copy("", inConfig, inValuesForecast);
				logger.warn("IDROGRAMMA: Il file dell'idrogramma non esiste e viene creato "+f2.getName());
			}

			brForecast = new BufferedReader(new FileReader(f2));

			if((line = brForecast.readLine()) == null){
				f2.delete();
				copy("", inConfig, inValuesForecast);
				logger.warn("IDROGRAMMA: Il file dell'idrogramma esiste ma è completamente bianco "+f2.getName());
			}
			brForecast.close();

			//read forecast start date and values for each stations
			int dim = 2;
			String tStartForecast="";
			brForecast2 = new BufferedReader( new FileReader(inValuesForecast) );
			String valueForecast = "";

			while ((line = brForecast2.readLine()) != null ) {

				if(!tStartForecast.equals("")){
					//do not need to read the lines after the forecast start
					break;
				}

				if(line.startsWith(",")) {
					valueForecast = line;
					tStartForecast = (line.split(","))[1];
					// Counts every field, the empty first one included, so ",2024-05-01
					// 03:00,4.5,6.5" gives 4. dim stays 2 when the forecast has no data row.
					dim = (line.split(",")).length;
				}
			}

			brForecast2.close();

			// read the existed data of all stations
			String tEndAll="";
			ArrayList<String> valuesAll = new ArrayList<String>();

			brAll2 = new BufferedReader(new FileReader(inValuesAll));

			while ((line = brAll2.readLine()) != null) {

				// Lines after the first empty line are neither kept nor written back.
				if(line.equals("")){
					break;
				}

				valuesAll.add(line);
				// Each kept line needs a comma, or index 1 is out of range. When only header lines
				// are kept, tEndAll is the last header line's second field.
				tEndAll = (line.split(","))[1];
			}

			brAll2.close();

			// One element fewer than dim, since each element is written after a comma, which
			// restores the empty first field. With dim 4 this gives [date, -9999, -9999], written
			// as ",2024-05-01 03:00,-9999,-9999".
			String[] valuesCI = new String[dim-1];

			// check if the temperature start differs from the forecast start or from the last storico date
			if(!tStartDate.equals(tStartForecast) || !tStartDate.equals(tEndAll)){
                // add dummy value if the forecast has not started or if the storico has not been updated
				valuesCI[0] = tStartDate;
				for(int j=1;j<dim-1;j++){
					valuesCI[j] = noValue;
				}
			}

			// FileWriter empties the history file on opening, which is why its lines were read
			// into valuesAll first.
			brW = new BufferedWriter(new FileWriter(inValuesAll));
			StringBuilder sb = new StringBuilder();

			for (String element : valuesAll) {
				sb.append(element);
				sb.append('\n');
			}


            //check if the last storico time step is equal to the temperature time step
			if (!tStartDate.equals(tEndAll)) {

				//Check if there is a starting forecast. If not it means the configuration file is set up,
				// do not check the other condition
				if (tStartDate.equals(tStartForecast)) {
					logger.info("STORICO: Scrittura corratta del realtime nello storico");
					sb.append(valueForecast);
					sb.append('\n');
				} else if (!tStartDate.equals(tEndAll)) {
					// add dummy data to just update the storico date
					logger.info("STORICO: Il realtime non è andato a buon fine perchè lo storico era vuoto o non aggiornato");
					for (int g = 0; g < valuesCI.length; g++) {
						sb.append(",");
						sb.append(valuesCI[g]);
					}
					sb.append('\n');
				}
			}

			brW.write(sb.toString());
			brW.flush();
			brW.close();
			
		} catch (Exception e) {
			// Rethrown so the caller sees the failure; the finally block then closes each opened
			// stream.
			logger.error(e);
			logger.info("Lo storico non è stato creato correttamente");
            throw e;
		} finally {
			if (br != null) br.close();
			if (brForecast != null) brForecast.close();
			if (brAll != null) brAll.close();
			if (brForecast2 != null) brForecast2.close();
			if (brAll2 != null) brAll2.close();
			if (brW != null) brW.close();
		}
	}

	/**
	 * Overwrites the file at toDir with all of fileToMove, creating it if missing; toDir is a file
	 * path.
	 */
	public static void copy(String filePrefix, String fileToMove, String toDir) throws Exception {
		FileChannel in = null;
		FileChannel out = null;
		try {
			File fileStations = new File(fileToMove);
			File fileBCK = new File(toDir);
			long p = 0;
			long size;
			if (!fileBCK.exists()) fileBCK.createNewFile();
			in = new FileInputStream(fileStations).getChannel();
			out = new FileOutputStream(fileBCK).getChannel();
			size = in.size();
			long dp;
			// transferFrom may move fewer bytes than asked, so it is called again at the advanced
			// position p until a call moves nothing.
			while ((dp = out.transferFrom(in, p, size)) > 0) {
				p += dp;
			}
		} finally {
			// Errors while closing are ignored, so they cannot replace an exception thrown by the
			// transfer.
			try {
				if (out != null) out.close();
				if (in != null) in.close();
			} catch (Exception e) {

			}
		}
	}

}
