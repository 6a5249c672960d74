/*
 * Posts name/value pairs to a URL as a URL-encoded form through OkHttp. enviar blocks until the
 * answer arrives, so it has to run off the main thread, and a network error is only printed.
 */
package apps.fgrajales.emaus.util.escribiraform;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AgregarRetiroHttp {

    String formURL;
    String[][] parametros;

    public AgregarRetiroHttp(String url, String[][] ps) {
        formURL = url;
        parametros = ps;
    }

    public void enviar() {

        OkHttpClient client = new OkHttpClient();

        FormBody.Builder formBody = new FormBody.Builder();
        for (int i = 0; i < parametros.length; i++) {
            // Each row of parametros is a pair: index 0 holds the field name and index 1 its
            // value.
            formBody.add(parametros[i][0], parametros[i][1]);
        }
        Request request = new Request.Builder()
                .url(formURL)
                .post(formBody.build())
                .build();

        try (Response response = client.newCall(request).execute()) {
            System.out.println("Success: " + response.isSuccessful());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
