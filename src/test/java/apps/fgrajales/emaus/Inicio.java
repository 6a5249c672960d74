package apps.fgrajales.emaus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import servidor.Servidor;

/**
 * The app's start here (README): the stand-in server of stubs/, and PanelEmaus in Robolectric with
 * its sheet URL pointed at it; prints each row of the list as the list shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class Inicio {

    public static PanelEmaus abrirPanel(Servidor servidor) {
        ActivityController<PanelEmaus> panel = Robolectric.buildActivity(PanelEmaus.class);
        // The address must be swapped before setup(), because onCreate starts the download from
        // this field.
        panel.get().retirosURL = panel.get().retirosURL.replace("https://spreadsheets.google.com", servidor.direccion());
        final ListView lista = panel.setup().get().findViewById(R.id.lista_retiros);
        // Rows arrive through an AsyncTask whose result is delivered on the main looper, which
        // Robolectric runs only when it is idled.
        esperar(() -> lista.getCount() > 0);
        return panel.get();
    }

    /**
     * Runs the main looper until the condition holds, ten seconds at most.
     */
    public static void esperar(BooleanSupplier condicion) {
        // 100 tries × 100 ms gives the ten seconds. A timeout returns silently, so callers assert
        // afterwards.
        for (int i = 0; i < 100 && !condicion.getAsBoolean(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void iniciar() throws Exception {
        ListView lista = abrirPanel(new Servidor()).findViewById(R.id.lista_retiros);
        for (int i = 0; i < lista.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row.
            View fila = lista.getAdapter().getView(i, null, lista);
            System.out.println(((TextView) fila.findViewById(R.id.parroquia_genero)).getText() + " | "
                    + ((TextView) fila.findViewById(R.id.ciudad_fecha)).getText() + " | "
                    + ((TextView) fila.findViewById(R.id.casa_retiro)).getText());
        }
    }
}
