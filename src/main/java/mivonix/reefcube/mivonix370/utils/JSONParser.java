/*
 * Sends a form-encoded POST to a URL and parses the reply body as one JSON object. The parameters
 * are joined into a name=value body and written over an HttpURLConnection. The whole reply is
 * buffered before parsing, so the call blocks the calling thread until the server finishes.
 */
package mivonix.reefcube.mivonix370.utils;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Posts form parameters to a URL and reads the reply as a JSON object.
 */
public class JSONParser {

    /**
     * Returns an empty JSONObject when the request fails or the reply is no JSON object.
     */
    public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
        // Any failure lands in this one catch and yields an empty object, so callers cannot tell a
        // failed request from an empty reply. That covers a null parameter list or value, an
        // unreachable host, an error status thrown by getInputStream, and a body that is not a
        // JSON object.
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair param : params) {
                // The separator goes before every pair but the first, so a=1 and b=2 become
                // a=1&b=2 with no trailing ampersand.
                if (form.length() > 0) {
                    form.append('&');
                }
                // Names and values are percent-encoded as UTF-8, so a value "a b&c" is sent as
                // a+b%26c and cannot split the form.
                form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Enabling output makes the connection send the body, which turns the request into a
            // POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();

            // Reads the reply in 8 KB chunks until read returns -1, so the full body is in memory
            // before parsing.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
