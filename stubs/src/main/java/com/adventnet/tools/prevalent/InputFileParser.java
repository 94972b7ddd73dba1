package com.adventnet.tools.prevalent;

/**
 * Stand-in for the host's licence file parser. It always refuses: there is no licence key file.
 */
public class InputFileParser {

    public InputFileParser(String filePath) throws Exception {
        throw new Exception("No licence file: " + filePath);
    }

    public DataClass getDataClass() {
        return null;
    }
}
