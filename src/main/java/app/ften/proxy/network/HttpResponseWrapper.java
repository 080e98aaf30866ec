/*
 * Holds the outcome of one HTTP call. It keeps a readable "code: body" text or the exception's
 * text, and parses the body as JSON only for code 200. So a 404 with body "x" reads "404: x" and
 * does not count as an API success.
 */
package app.ften.proxy.network;

import org.json.JSONObject;

public class HttpResponseWrapper {
    private final String response;
    private JSONObject json;

    HttpResponseWrapper(int code, String body) {
        response = code + ": " + body;
        try {
            if (code == 200)
                json = new JSONObject(body);
        } catch (Exception ignored) {
        }
    }

    HttpResponseWrapper(Exception ex) {
        response = ex.toString();
    }

    public boolean isAPIResponseSuccess() {
        return json != null;
    }

    public String getHTTPResponse() {
        return response;
    }

    public JSONObject getJSONResponse() {
        return json;
    }
}
