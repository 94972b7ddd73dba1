/*
 * Defines what each report tab must supply: a Tab and a Container built from a JSONObject, in
 * separate customer and technician forms, plus a JSONObject from getTabJson.
 */
package com.me.dconpremise.standalone.healthChecker.report;

import com.me.dconpremise.standalone.healthChecker.html.design.Container;
import com.me.dconpremise.standalone.healthChecker.html.design.Tab;

import org.json.JSONObject;

public interface TabContentGenerator {
    Tab getCustomerTab();

    Container getCustomerContainer(JSONObject jsonObject);

    Tab getTechnicianTab();

    Container getTechnicianContainer(JSONObject jsonObject);

    JSONObject getTabJson();
}
