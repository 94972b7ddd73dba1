package com.me.dconpremise.standalone.healthChecker.report;

/**
 * Tokens named after the report texts they stand for; each must stay unique so replacing one
 * leaves the others intact.
 */
public class HealthCheckReplaceableKeys {
    public static final String DOCUMENT_TITLE="replace_document_title";
    public static final String GENERATED_AT_TEXT="replace_generated_at_text";
    public static final String GENERATION_TIME="replace_generation_time";
    public static final String NAV_TITLE="replace_nav_title";
    public static final String COPYRIGHT="replace_copyright";
    public static final String STYLE="replace_style";
    public static final String TABS="replace_tabs";
    public static final String CONTENT="replace_contents";
    public static final String SCRIPT="replace_scripts";
}
