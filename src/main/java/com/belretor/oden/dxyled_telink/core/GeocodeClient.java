/*
 * Reverse-geocodes a latitude and longitude through the Google Maps Geocoding web service and
 * stores parts of the answer in a map. geocode builds the request, reads the whole response and
 * passes it to parseResponse. On an OK status that method fills the map; otherwise statusMessage
 * records the failure in lastError. Each call clears the previous map and error first, so results
 * stay valid only until the next call.
 */
package com.belretor.oden.dxyled_telink.core;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GeocodeClient {
    private Map<String, String> addressMap = new HashMap<>();
    private String lastError;

    public GeocodeClient() {
    }

    /**
     * Returns the live map, not a copy; the next geocode call clears it.
     */
    public Map<String, String> getAddressMap() {
        return this.addressMap;
    }

    public boolean geocode(String apiKey, double latitude, double longitude) {
        // Asks only for rooftop-precision street addresses. Coordinates are concatenated with
        // Double.toString, so 52.5 and 13.4 give "latlng=52.5,13.4".
        String requestUrl = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&location_type=ROOFTOP&result_type=street_address&key=" + apiKey;
        // Cleared first, so a failed call leaves an empty map and a fresh error instead of data
        // from the previous lookup.
        this.addressMap.clear();
        this.lastError = "";
        String response = "";
        Reader reader = null;
        char[] buffer = new char[1024];

        URL url;
        // Each failure returns false with its own lastError value: invalid URL, connection error,
        // read error or JSON parse error.
        try {
            url = new URL(requestUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            this.lastError = "invalid_url";
            return false;
        }

        try {
            if (url != null) {
                reader = new InputStreamReader(new BufferedInputStream(url.openStream()));
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.lastError = "connection error";
            return false;
        }

        boolean success;
        try {
            int count;
            // Reads up to 1024 characters at a time until end of stream, appending each chunk, so
            // the full JSON body is in memory before parsing.
            while((count = reader.read(buffer)) != -1) {
                String chunk = new String(buffer, 0, count);
                response = response + chunk;
            }

            System.out.println("result====" + response);
        } catch (IOException e) {
            e.printStackTrace();
            this.lastError = "http message error";
            return false;
        } finally {
            // Runs after both a finished read and a failed one, so the stream is closed either
            // way.
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        success = false;

        // JSON errors, including a missing results or address_components array, are caught here,
        // so geocode returns false instead of throwing.
        try {
            success = this.parseResponse(response);
            System.out.println("+++isSuccess+++" + success);
            return success;
        } catch (JSONException e) {
            e.printStackTrace();
            this.lastError = "json parse error";
        }

        return success;
    }

    /**
     * Throws JSONException on malformed input or when an OK response lacks the expected arrays. A
     * top-level value that is not an object makes the cast throw ClassCastException.
     */
    public boolean parseResponse(String json) throws JSONException {
        boolean success = false;
        JSONTokener tokener = new JSONTokener(json);
        JSONObject root = (JSONObject)tokener.nextValue();
        String status = root.getString("status");
        if (status.equals("OK")) {
            JSONArray resultsNode = root.getJSONArray("results");
            String resultsText = resultsNode.toString();
            System.out.println("resultsNode====" + resultsText);
            JSONArray results = new JSONArray(resultsText);
            String formattedAddress = "";
            String country = "";
            String adminArea = "";
            String locality = "";
            String subLocality = "";

            // Later results overwrite earlier ones, so each field ends up with the value from the
            // last result that has it.
            for(int i = 0; i < results.length(); ++i) {
                if (results.getJSONObject(i).has("formatted_address")) {
                    formattedAddress = results.getJSONObject(i).getString("formatted_address");
                    System.out.println("formatted_address====" + formattedAddress);
                }

                JSONArray components = results.getJSONObject(i).getJSONArray("address_components");
                System.out.println("address_componentsArray====" + components.toString());

                // Only the first entry of a component's types array is compared. For example,
                // types ["locality","political"] sets locality, but a component whose locality
                // type comes second is ignored.
                for(int j = 0; j < components.length(); ++j) {
                    JSONArray types = components.getJSONObject(j).getJSONArray("types");
                    if (types.getString(0).equals("country")) {
                        country = components.getJSONObject(j).getString("long_name");
                        System.out.println("country====" + country);
                    } else if (types.getString(0).equals("administrative_area_level_1")) {
                        adminArea = components.getJSONObject(j).getString("long_name");
                        System.out.println("administrative_area_level_1====" + adminArea);
                    } else if (types.getString(0).equals("locality")) {
                        locality = components.getJSONObject(j).getString("long_name");
                        System.out.println("locality====" + locality);
                    } else if (types.getString(0).equals("sublocality_level_1")) {
                        subLocality = components.getJSONObject(j).getString("long_name");
                        System.out.println("sublocality_level_1====" + subLocality);
                    }
                }
            }

            // On an OK status all five keys are written, with an empty string for any part not
            // found.
            this.addressMap.put("formatted_address", formattedAddress);
            this.addressMap.put("country", country);
            this.addressMap.put("administrative_area_level_1", adminArea);
            this.addressMap.put("locality", locality);
            this.addressMap.put("sublocality_level_1", subLocality);
            success = true;
        } else {
            // Non-OK statuses leave the map empty and set lastError through statusMessage; the
            // returned message is not used here.
            this.statusMessage(status);
        }

        return success;
    }

    /**
     * Maps a Geocoding status to a lowercase message and also stores it in lastError; unrecognised
     * statuses give "unknown error".
     */
    public String statusMessage(String status) {
        String message;
        if (status.equals("OK")) {
            message = "ok";
            this.lastError = "ok";
        } else if (status.equals("ZERO_RESULTS")) {
            message = "zero results";
            this.lastError = "zero results";
        } else if (status.equals("OVER_QUERY_LIMIT")) {
            message = "over query limit";
            this.lastError = "over query limit";
        } else if (status.equals("REQUEST_DENIED")) {
            message = "request denied";
            this.lastError = "request denied";
        } else if (status.equals("INVALID_REQUEST")) {
            message = "invalid request";
            this.lastError = "invalid request";
        } else {
            message = "unknown error";
            this.lastError = "unknown error";
        }

        return message;
    }
}
