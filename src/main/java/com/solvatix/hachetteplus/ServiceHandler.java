/*
 * Makes one blocking HTTP exchange: it URL-encodes the pairs into a form body, writes that body to
 * a connection, and reads the whole reply line by line into a String.
 */
package com.solvatix.hachetteplus;

import org.apache.http.NameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Appels HTTP vers le serveur des collections.
 */
public class ServiceHandler {

	/**
	 * Sends params as a form in the body of a POST, the only method (2) that the app uses, and
	 * returns the response body, or null when the call fails.
	 */
	public String makeServiceCall(String url, int method, List<NameValuePair> params) {

		StringBuilder form = new StringBuilder();
		HttpURLConnection connection = null;

		try {
			for (NameValuePair param : params) {
				// The separator goes only between pairs: [("a","1"), ("b","x y")] gives a=1&b=x+y,
				// because URLEncoder turns a space into '+'.
				if (form.length() > 0) form.append('&');
				form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}

			connection = (HttpURLConnection) new URL(url).openConnection();
			// With output enabled, HttpURLConnection sends the body as a POST once getOutputStream
			// is called.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();

			// Any status of 400 and up throws here.
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder response = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops line ends, so each line gets '\n' back; a body that is not empty
				// therefore always ends with one newline.
				response.append(line).append('\n');
			}
			reader.close();
			return response.toString();

		} catch (IOException e) {

			e.printStackTrace();
			// An unreachable server, a bad URL and an error status all give the caller the same
			// null.
			return null;

		} finally {
			// Runs on both paths, after the return value has been computed.
			if (connection != null) connection.disconnect();
		}
	}
}
