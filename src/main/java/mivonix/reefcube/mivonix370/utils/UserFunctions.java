/*
 * Fetches the debris list from a fixed remote endpoint by passing an empty parameter list to
 * JSONParser and returning its parsed JSON object as is.
 */
package mivonix.reefcube.mivonix370.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class UserFunctions {

    private JSONParser jsonParser;

    // API to list
    private static String getAllDebrisUrl = "http://mh370.api.example/BO/debris_list.php";

    public UserFunctions() {

        jsonParser = new JSONParser();
    }

    /**
     * Function list all debris
     **/
    public JSONObject getAllDebrisList() {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The params list stays empty, so the request carries no filters.
        return jsonParser.getJSONFromUrl(getAllDebrisUrl, params);
    }
}
