/*
 * Checks DataGenerator's dates and backward search using a temperature file with data rows at
 * 03:00, 04:00 and 05:00 and a history holding the given rows.
 */
import dataGenerator.DataGenerator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class TestDataGen {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Runs the DataGenerator on a temperature file from 03:00 to 05:00 and a storico holding the given data lines. */
    DataGenerator generate(String... storicoData) throws Exception {

        String inPathToTemperature = write("temperature.csv", ",2024-05-01 03:00,12.5,13.5", ",2024-05-01 04:00,12.0,13.0", ",2024-05-01 05:00,11.5,12.5");
        String inPathToStorico = write("Storico_Idrogramma_11_Agr.csv", storicoData);

        DataGenerator test = new DataGenerator();

        test.inTemperatureFile=inPathToTemperature;
        test.inHystoricalValues=inPathToStorico;

        test.process();

        return test;
    }

    String write(String name, String... data) throws Exception {
        // Both files begin with TestUnifier's configuration header lines, so only the given rows
        // are data rows.
        return TestUnifier.write(folder.getRoot(), name, TestUnifier.CONFIG, data);
    }

    @Test
    public void testLinear() throws Exception {
        DataGenerator test = generate(",2024-05-01 01:00,2.5,3.0", ",2024-05-01 02:00,3.5,4.0");

        assertEquals("2024-05-01 03:00", test.tStartDate);
        assertEquals("2024-05-01 05:00", test.tEndDate);
        // 02:00 holds valid values, so the search stops after one step.
        assertEquals("2024-05-01 02:00", test.tBeforeDate);
    }

    @Test
    public void testSearchGoesBackPastMissingValues() throws Exception {
        // 02:00 is -9999, so the search steps once more, to 01:00.
        DataGenerator test = generate(",2024-05-01 00:00,1.5,2.0", ",2024-05-01 01:00,2.5,3.0", ",2024-05-01 02:00,-9999,-9999");

        assertEquals("2024-05-01 01:00", test.tBeforeDate);
    }

    @Test
    public void testStoricoWithoutData() throws Exception {
        // A history with header lines only has no data row, so process() throws before searching.
        Exception e = assertThrows(Exception.class, () -> generate());

        assertEquals("Nessun dato presente nello storico", e.getMessage());
    }
}
