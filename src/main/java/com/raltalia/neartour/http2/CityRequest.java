/*
 * Builds the GET request for the open-cities endpoint, with no arguments or ticket.
 */
package com.raltalia.neartour.http2;

public class CityRequest extends RequestFactory {

    public static ApiRequest createOpenCitiesRequest() {
        return RequestFactory.createRequest("opencities.json", "GET", null);
    }
}
