/*
 * Posts every point's form fields as a URL-encoded body to a fixed address and returns the
 * response body as a string. It returns null when building or sending the request fails. Each call
 * creates a new client and shuts its connection manager down in finally.
 */
package meltelix.votreair.service;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import meltelix.votreair.model.EAPoint;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class RESTService {
	
	private static final String _URL = "http://air-data.example/calculsp.php";
	private static final String _TAG = RESTService.class.getSimpleName();
		
	public String sendUpdate(final List<EAPoint> points) {
		HttpClient client = new DefaultHttpClient();
		HttpPost method = new HttpPost(_URL);
		String result = null;
		List<BasicNameValuePair> results = new ArrayList<BasicNameValuePair>();
		// The whole list is sent on each call, so two points give eight form fields.
		for (final EAPoint p : points) {
			
			results.addAll(p.toNameValuePairs());
		}
		try {
	        method.setEntity(new UrlEncodedFormEntity(results));
			HttpResponse response = client.execute(method);
			result = EntityUtils.toString(response.getEntity());
		} catch (final Exception pEx) {
			Log.d(_TAG, "Could not format POST request");
			pEx.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return result;
	}
}
