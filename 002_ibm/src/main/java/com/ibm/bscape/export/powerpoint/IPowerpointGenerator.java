package com.ibm.bscape.export.powerpoint;

import org.apache.poi.hslf.usermodel.SlideShow;

/**
 * Provide a contract for generating powerpoint
 */
public interface IPowerpointGenerator {

    /**
     * Generate the powerpoint
     */
    public SlideShow generatePowerpoint();

}
