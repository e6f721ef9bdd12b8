/*
 * Runs Unifier on temporary files and checks the rows it leaves in the history file. It covers a
 * matching forecast row, a placeholder row when the forecast starts at another hour, and no new
 * row when the history already ends at the temperature start.
 */
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import IO.Unifier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

public class TestUnifier {

    /**
     * Header of a two-column table with IDs 11 and 12; no line starts with a comma, so Unifier and
     * DataGenerator treat none of them as data.
     */
    static final List<String> CONFIG = Arrays.asList(
            "@T,table", "Created,2024-05-01 10:00", "Author,HortonMachine library",
            "@H,timestamp,value_11,value_12", "ID,,11,12", "Type,Date,Double,Double", "Format,yyyy-MM-dd HH:mm,,");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Runs the Unifier on a temperature file starting at 03:00 and a forecast starting at tStartForecast. */
    List<String> unify(String tStartForecast) throws Exception {

        File dir = folder.getRoot();
        // Only a path; unless a test writes this file first, Unifier creates it from the
        // configuration.
        String inPathToAll = new File(dir, "Storico_IdrogrammaInput_11.csv").getPath();
        String inPathToConfig = write("Idrogramma_11.csv", CONFIG);
        String inPathToF = write("IdrogrammaInput_11.csv", CONFIG, "," + tStartForecast + ",4.5,6.5", ",2024-05-01 04:00,4.7,6.9");
        String inPathToT = write("temperature.csv", CONFIG, ",2024-05-01 03:00,12.5,13.5", ",2024-05-01 04:00,12.0,13.0");

        Unifier test = new Unifier();

        test.inValuesAll = inPathToAll;
        test.inValuesForecast = inPathToF;
        test.inTemperatureFile=inPathToT;
        test.inConfig=inPathToConfig;

        test.process();

        return Files.readAllLines(new File(inPathToAll).toPath());
    }

    String write(String name, List<String> head, String... data) throws Exception {
        return write(folder.getRoot(), name, head, data);
    }

    /** Writes an OMS CSV table: the head lines of a configuration file, then the data lines. */
    static String write(File dir, String name, List<String> head, String... data) throws Exception {
        List<String> lines = new ArrayList<String>(head);
        lines.addAll(Arrays.asList(data));
        return Files.write(new File(dir, name).toPath(), lines).toString();
    }

    @Test
    public void testLinear() throws Exception {
        List<String> storico = unify("2024-05-01 03:00");

        assertEquals(CONFIG, storico.subList(0, CONFIG.size()));
        // Forecast and temperature both start at 03:00 and the fresh history ends with header
        // lines, so the forecast row is appended unchanged.
        assertEquals(Arrays.asList(",2024-05-01 03:00,4.5,6.5"), storico.subList(CONFIG.size(), storico.size()));
    }

    @Test
    public void testForecastNotStartedOnBlankStorico() throws Exception {
        // An empty file, which Unifier replaces with a copy of the configuration.
        write("Storico_IdrogrammaInput_11.csv", new ArrayList<String>());
        List<String> storico = unify("2024-05-01 02:00");

        assertEquals(CONFIG, storico.subList(0, CONFIG.size()));
        // The forecast starts at 02:00, so a 03:00 placeholder row with -9999 in both value
        // columns is appended.
        assertEquals(Arrays.asList(",2024-05-01 03:00,-9999,-9999"), storico.subList(CONFIG.size(), storico.size()));
    }

    @Test
    public void testStoricoAlreadyUpToDate() throws Exception {
        write("Storico_IdrogrammaInput_11.csv", CONFIG, ",2024-05-01 02:00,1.0,2.0", ",2024-05-01 03:00,3.0,4.0");
        List<String> storico = unify("2024-05-01 03:00");

        // The history already ends at 03:00, so its two data rows are written back with nothing
        // added.
        assertEquals(CONFIG.size() + 2, storico.size());
        assertEquals(",2024-05-01 03:00,3.0,4.0", storico.get(storico.size() - 1));
    }
}
