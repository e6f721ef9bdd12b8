import IO.Unifier;

import org.junit.Test;

public class TestUnifier {


    @Test
    public void testLinear() throws Exception {

        String inPathToAll =  "/Users/sampleuser/Dropbox/WebGis-NewAge/output/Bradano/Storico_IdrogrammaInput_11_Bra.csv";
        String inPathToCongif = "/Users/sampleuser/Dropbox/WebGis-NewAge/data/Basilicata/config_storico/Idrogramma_11.csv";
        String inPathToF = "/Users/sampleuser/Dropbox/WebGis-NewAge/output/Bradano/IdrogrammaInput_11_Bra.csv";
        String inPathToT =  "/Users/sampleuser/Dropbox/WebGis-NewAge/output/Bradano/temperature.csv";

        Unifier test = new Unifier();

        test.inValuesAll = inPathToAll;
        test.inValuesForecast = inPathToF;
        test.inTemperatureFile=inPathToT;
        test.inConfig=inPathToCongif;

        test.process();


    }
}
