/*
 * Opens ParroquiaEmaus by tapping rows of PanelEmaus, with its parish sheet URL pointed at the
 * local Servidor, and checks the screen once its loading panel is gone. ParroquiaEmaus.parroquias
 * is static and keeps the parish sheet across screens. So setup clears it and the photo cache,
 * then waits for all three photos, and each test starts with no parishes loaded and the images
 * ready.
 */
package apps.fgrajales.emaus.actividades;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import apps.fgrajales.emaus.Inicio;
import apps.fgrajales.emaus.PanelEmaus;
import apps.fgrajales.emaus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import servidor.Servidor;

@RunWith(RobolectricTestRunner.class)
public class ParroquiaEmausTest {

    Servidor servidor;
    PanelEmaus panel;

    @Before
    public void abrirPanel() throws Exception {
        PanelEmaus.bitmapsCache.clear();
        ParroquiaEmaus.parroquias = null;
        servidor = new Servidor();
        panel = Inicio.abrirPanel(servidor);
        Inicio.esperar(() -> PanelEmaus.bitmapsCache.size() == 3);
    }

    @After
    public void detener() {
        servidor.detener();
    }

    /**
     * performItemClick with a null view still reaches the panel's listener, which starts the
     * detail for that row. The URL is replaced before setup, because setup runs onCreate.
     */
    ParroquiaEmaus detalle(int fila) {
        ((ListView) panel.findViewById(R.id.lista_retiros)).performItemClick(null, fila, 0);
        ActivityController<ParroquiaEmaus> detalle = Robolectric.buildActivity(ParroquiaEmaus.class, shadowOf(panel).getNextStartedActivity());
        detalle.get().parroquiasURL = detalle.get().parroquiasURL.replace("https://spreadsheets.google.com", servidor.direccion());
        final View cargando = detalle.setup().get().findViewById(R.id.loadingPanel);
        Inicio.esperar(() -> cargando.getVisibility() == View.GONE);
        // Asserted again because esperar gives up silently when its time runs out.
        assertEquals(View.GONE, cargando.getVisibility());
        return detalle.get();
    }

    String texto(ParroquiaEmaus d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void muestraLaParroquiaDeLaHojaYLuegoDeLaLista() {
        ParroquiaEmaus d = detalle(0);
        assertEquals("Santa Ana", texto(d, R.id.parroquia));
        assertEquals("Bogotá", texto(d, R.id.ciudad));
        assertEquals("Calle 10 # 5-20", texto(d, R.id.direccion));
        assertEquals("Domingo 8:00 y 11:00\nSábado 18:00", texto(d, R.id.misas));
        assertEquals("parroquia.santaana@correo.example", texto(d, R.id.contacto));
        // assertSame: the icon shows the very bitmap the panel cached, not a second download.
        assertSame(PanelEmaus.bitmapsCache.get(servidor.direccion() + "/santa_ana.png"),
                ((BitmapDrawable) ((ImageView) d.findViewById(R.id.icon)).getDrawable()).getBitmap());
        // The sheet stops at its row with no name, and a null cell keeps the empty default.
        assertEquals(3, ParroquiaEmaus.parroquias.size());
        assertEquals("", ParroquiaEmaus.parroquias.get(1).getCorreo());

        // The contact link mails the row's Emaús group address, not the parish address shown in
        // the text.
        d.findViewById(R.id.contacto).performClick();
        Intent correo = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, correo.getAction());
        assertArrayEquals(new String[]{"emaus.santaana@correo.example"},
                ((Intent) correo.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL));
        d.findViewById(R.id.stars).performClick();
        // The stars open the app's store page through the market scheme.
        assertEquals("market://details?id=apps.fgrajales.emaus", shadowOf(d).getNextStartedActivity().getDataString());
        d.findViewById(R.id.volver_btn).performClick();
        assertTrue(d.isFinishing());

        // With the server stopped, row 2 still gets its address, so it comes from the static
        // parish list loaded for row 0 rather than from a new query.
        servidor.detener();
        assertEquals("Calle 10 # 5-20", texto(detalle(2), R.id.direccion));
    }

    @Test
    public void unaParroquiaQueLaHojaNoTieneQuedaConsultando() {
        // Row 4's parish is absent from the parish sheet, so its fields stay empty and show the
        // hint.
        ParroquiaEmaus d = detalle(4);
        assertEquals("", texto(d, R.id.direccion));
        assertEquals("Consultando ...", ((TextView) d.findViewById(R.id.direccion)).getHint().toString());
        assertEquals("Consultando ...", ((TextView) d.findViewById(R.id.misas)).getHint().toString());
    }

    @Test
    public void unaConsultaFallidaDejaLaPantallaUsable() {
        // With the server down from the start, the hints remain, the icon shows
        // iglesia_construccion, contact starts no activity and the back button still closes the
        // screen.
        servidor.detener();
        ParroquiaEmaus d = detalle(3);
        assertEquals("Consultando ...", ((TextView) d.findViewById(R.id.direccion)).getHint().toString());
        assertEquals(d.getDrawable(R.mipmap.iglesia_construccion).getConstantState(),
                ((ImageView) d.findViewById(R.id.icon)).getDrawable().getConstantState());
        d.findViewById(R.id.contacto).performClick();
        assertNull(shadowOf(d).getNextStartedActivity());
        d.findViewById(R.id.volver_btn).performClick();
        assertTrue(d.isFinishing());
    }
}
