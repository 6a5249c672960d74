/*
 * Runs PanelEmaus against the local Servidor and checks both results of its load: the list built
 * from the sheet, and the photo cache filled in the background.
 */
package apps.fgrajales.emaus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servidor.Servidor;

@RunWith(RobolectricTestRunner.class)
public class PanelEmausTest {

    @Test
    public void listaLosRetirosDeLaHojaYCargaSusFotos() throws Exception {
        // The cache is static, so entries left by an earlier test would let the size check pass
        // too early.
        PanelEmaus.bitmapsCache.clear();
        Servidor servidor = new Servidor();
        ListView lista = Inicio.abrirPanel(servidor).findViewById(R.id.lista_retiros);
        assertEquals(5, lista.getCount());
        View fila = lista.getAdapter().getView(1, null, lista);
        assertEquals("San José (Mujeres)", ((TextView) fila.findViewById(R.id.parroquia_genero)).getText().toString());
        assertEquals("Medellín: Abril 9, 10, 11, 2027", ((TextView) fila.findViewById(R.id.ciudad_fecha)).getText().toString());
        assertEquals("Casa Betania ❯  [ver detalle]", ((TextView) fila.findViewById(R.id.casa_retiro)).getText().toString());

        // Five rows yield three distinct photo links, so the cache settles at three entries once
        // every download has been tried.
        Inicio.esperar(() -> PanelEmaus.bitmapsCache.size() == 3);
        for (String foto : new String[]{"/santa_ana.png", "/san_jose.png", "/san_pedro.png"}) {
            assertNotNull(foto, PanelEmaus.bitmapsCache.get(servidor.direccion() + foto));
        }
        servidor.detener();
    }
}
