/*
 * Holds an HTTP status code and a body that may be a JSONObject, a JSONArray or another object,
 * with typed accessors for the body.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonResponse {
    public JsonResponse(String response, int statusCode) {
        this.code = statusCode;

    }

    private int code;

    private Object body;

    public void setBody(Object body) {
        this.body = body;
    }

    /**
     * Returns the text at error.message with a period appended when it is not blank; for example,
     * {"error":{"message":"Bad token"}} gives "Bad token.". Any other shape, or an exception while
     * reading, gives the empty string.
     */
    public String getErrorMessage() {
        String error = "";
        try {
            JSONObject data = getJsonObject();
            if (data != null && data.has("error") && data.getJSONObject("error").has("message")) {
                error = data.getJSONObject("error").getString("message");
                if (error != null && error.trim().length() > 0) {
                    error = error + ".";
                }
            }
        } catch (Exception e) {
        }
        return error;
    }

    /**
     * Never returns null: a body that is not an object yields a new empty JSONObject, whereas
     * getJsonArray returns null for a body that is not an array.
     */
    public JSONObject getJsonObject() {
        JSONObject json = new JSONObject();
        if (body instanceof JSONObject) {
            json = (JSONObject) body;
        }
        return json;
    }

    public int getCode() {
        return code;
    }


    public JSONArray getJsonArray() {
        if (body instanceof JSONArray) {
            return (JSONArray) body;
        }
        return null;
    }
}
