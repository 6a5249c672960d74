/*
 * Downloads a visualization query on a background thread, strips its script wrapper and passes the
 * "table" object to the callback on the main thread. Any failure yields an empty JSONObject
 * instead, so callers must treat every key as optional.
 */
package apps.fgrajales.emaus.accesodatos;

import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class CargaParroquiasAsync extends AsyncTask<String, Void, JSONObject> {

	AsyncResult callback;

	public CargaParroquiasAsync(AsyncResult callback) {
		super();
		this.callback = callback;
	}

	@Override
	protected JSONObject doInBackground(String... url) {
		try {
			InputStream in = new URL(url[0]).openStream();
			// The \A delimiter matches only at the start of input, so the single token is the
			// whole response.
			String respuesta = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			// Quita la envoltura google.visualization.Query.setResponse(...); y entrega la tabla
			respuesta = respuesta.substring(respuesta.indexOf("{"), respuesta.lastIndexOf("}") + 1);
			return new JSONObject(respuesta).getJSONObject("table");
		} catch (Exception e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		callback.onResult(result);
	}

}
