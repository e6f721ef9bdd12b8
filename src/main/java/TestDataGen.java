import dataGenerator.DataGenerator;

import org.junit.Test;

public class TestDataGen {

    @Test
    public void testLinear() throws Exception {

        String inPathToTemperature =  "/Users/sampleuser/Desktop/temperature.csv";
        String inPathToStorico = "/Users/sampleuser/Desktop/Storico_Idrogramma_11_Agr.csv";

        DataGenerator test = new DataGenerator();

        test.inTemperatureFile=inPathToTemperature;
        test.inHystoricalValues=inPathToStorico;

        test.process();


    }
}
