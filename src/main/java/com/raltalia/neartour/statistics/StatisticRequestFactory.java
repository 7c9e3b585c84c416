/*
 * Builds a POST ApiRequest with no parameters for the "collect" address through the inherited
 * createRequest. The caller attaches any handler and sends it.
 */
package com.raltalia.neartour.statistics;

import com.raltalia.neartour.http2.ApiRequest;
import com.raltalia.neartour.http2.RequestFactory;

public class StatisticRequestFactory extends RequestFactory {
	
	//统计请求地址
	final private static String STATISTICS_API_URL = "collect";
	
	public static ApiRequest createStatisticsRequest() {
		return createRequest(STATISTICS_API_URL,
				"POST", 
				null,
				null);
	}
}
