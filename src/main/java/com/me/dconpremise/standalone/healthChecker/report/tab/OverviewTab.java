/*
 * Builds the Overview tab of the health check report as an HTML table of problems and descriptions
 * gathered from test cases. Checks call the static addOverView to fill a shared, insertion-ordered
 * map. The customer or technician container method then renders the stored entries into the single
 * container made by the constructor. Entries must be added before a container is requested, since
 * the HTML is built at that moment.
 */
package com.me.dconpremise.standalone.healthChecker.report.tab;

import com.me.dconpremise.standalone.healthChecker.html.design.Container;
import com.me.dconpremise.standalone.healthChecker.html.design.Tab;
import com.me.dconpremise.standalone.healthChecker.report.HealthCheckHelper;
import com.me.dconpremise.standalone.healthChecker.report.TabContentGenerator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

public class OverviewTab implements TabContentGenerator {
	
	@Override
	public Container getCustomerContainer(JSONObject containerDetails){
		// The HTML is rebuilt on each call and replaces the shared container's content, so after
		// both views are requested the container holds whichever was built last.
		container.setContent(getOverviewTabContent(true));
		return container;
	}
	@Override
	public Tab getCustomerTab() {
		return tab;
	}

	@Override
	public Container getTechnicianContainer(JSONObject containerDetails) {
		container.setContent(getOverviewTabContent(false));
		return container;
	}

	@Override
	public Tab getTechnicianTab() {
		return tab;
	}

	@Override
	public JSONObject getTabJson(){
		JSONObject json = new JSONObject();
		return json;
	
	}
	Tab tab = null;
	Container container = null;
	HealthCheckHelper helper = new HealthCheckHelper();
	
	public Logger logger = Logger.getLogger(OverviewTab.class.getName());
	
	/**
	 * Being static, entries outlive any one instance, and the LinkedHashMap keeps rows in the
	 * order test cases were first added.
	 */
	public static Map<String, List<Object>> overviewMap = new LinkedHashMap();
	
	public OverviewTab(){
		// The tab and the container share this id, which pairs the tab header with its content.
		String id = "overView";
		tab = new Tab(id, "Overview");
		container = new Container(id);
	}
	
	public String getOverviewTabContent(boolean isCustomerReport){

		// The header columns use the same 2:3 flex widths as the data rows, so the columns line
		// up.
		String content = "<div style=\"width: 100vw;background-color: white;padding: 30px;padding-top: 10px;\">"
				+ "<div class=\"tableHeading\">"
				+ "<div class=\"row\">"
				+ "<div class=\"column\" style='flex:2'>"
				+ "<span class=\"grey-text\">Problem</span>"
				+ "</div>"
				+ "<div class=\"column\" style='flex:3'>"
				+ "<span class=\"grey-text\">Description</span>"
				+ "</div>"						
				+ "</div>"
				+ "<div>"
				+ "<div class=\"line\">"
				+ "</div>"
				+ "</div>"
				+ "</div>"
				+ "<div class=\"tableContent\">";	
		
		
		for (String testCaseName : overviewMap.keySet()){
			
			
			// Index 0 is the problem, index 1 the description and index 2 the technician flag, the
			// order addOverView stores them in.
			List<Object> list = overviewMap.get(testCaseName);
			// technician recommendations are left out of the customer report
			if (isCustomerReport && (Boolean) list.get(2)) {
				continue;
			}
			
						content +=   "<div class=\"row\">"
									+ "<div class=\"column\" style='flex:2'>"
									+ "<span class=\"black-text\">"+list.get(0)+"</span>"
									+ "</div>"
									+ "<div class=\"column\" style='flex:3'>"
									+ "<span class=\"black-text\">"+list.get(1)+"</span>"
									+ "</div>"
									+ "</div>"
									+ "<hr>";
		}
		// drop the separator after the last row
		if (content.endsWith("<hr>")) {
			// 4 is the length of "<hr>"; when no row was rendered the content ends with the
			// header's div instead, and nothing is cut.
			content = content.substring(0, content.length()-4);
		}
		content +=   	   "</div>" +
	            		"</div>";
		return content;
	}
	
	// each entry holds the problem, its description and the technician flag
	public static void addOverView(String testCaseName, String problemStatement, String description, boolean isTechnicianRecomm){
		List<Object> list = new ArrayList<Object>();
		list.add(problemStatement);
		list.add(description);
		list.add(isTechnicianRecomm);
		// Only the first entry for a test case is kept, so a second call with the same name and
		// new text is ignored.
		if(!overviewMap.containsKey(testCaseName)){
			overviewMap.put(testCaseName, list);
		}
	}

}
