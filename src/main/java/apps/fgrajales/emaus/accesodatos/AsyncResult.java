/*
 * Callback interface that receives a JSONObject result from asynchronous work.
 */
package apps.fgrajales.emaus.accesodatos;

import org.json.JSONObject;

public interface AsyncResult {
	void onResult(JSONObject resultado);
}
