/*
 * Posts a form off the UI thread: the Context passed in must implement the callback interface,
 * which is told on the worker thread when sending starts and, after the post plus a 2.5-second
 * pause, when it ends.
 */
package apps.fgrajales.emaus.util;

import android.content.Context;
import android.os.AsyncTask;

import apps.fgrajales.emaus.util.escribiraform.AgregarRetiroHttp;

public class EnviarRetiro extends AsyncTask{

    String urlForm;
    Context context;
    String[][] parametrosForm;
    enviarRetiroCallback mCallback;

    public interface enviarRetiroCallback {
        public Void envioRetiroInicio();
        public Void envioTermino();
    }

    public EnviarRetiro(Context c, String u, String[][] ps) {
        context = c;
        // A Context that does not implement the interface makes this cast throw ClassCastException
        // at construction.
        mCallback = (enviarRetiroCallback) c;
        urlForm = u;
        parametrosForm = ps;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        mCallback.envioRetiroInicio();
        AgregarRetiroHttp llamarForma = new AgregarRetiroHttp(urlForm, parametrosForm);
        llamarForma.enviar();
        // Milliseconds.
        long waitToReopen = 2500;
        try {
            Thread.sleep(waitToReopen);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mCallback.envioTermino();
        return null;
    }
}
