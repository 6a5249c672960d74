package apps.fgrajales.emaus.util.escribiraform;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EnviarError {

    String formURL;
    String[] linea, clase, mensaje;

    public EnviarError(String url, String[] c, String[] l, String[] m) {
        formURL = url;
        linea = l;
        clase = c;
        mensaje = m;
    }

    public void escribirError() {

        OkHttpClient client = new OkHttpClient();

        // Each array is a name/value pair: index 0 is the form field name, index 1 its value;
        // shorter arrays throw ArrayIndexOutOfBoundsException.
        FormBody formBody = new FormBody.Builder()
                .add(clase[0], clase[1])
                .add(linea[0], linea[1])
                .add(mensaje[0], mensaje[1])
                .build();
        Request request = new Request.Builder()
                .url(formURL)
                .post(formBody)
                .build();

        // Blocking call, so it must not run on the UI thread; network failures are only
        // printed, and the response is closed once read.
        try (Response response = client.newCall(request).execute()) {
            System.out.println("Success: " + response.isSuccessful());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
