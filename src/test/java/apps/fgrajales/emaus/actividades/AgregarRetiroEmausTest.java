/*
 * Drives AgregarRetiroEmaus in Robolectric as a user would. Each test opens PanelEmaus against a
 * local Servidor, taps the add menu item and builds the add screen from the intent the panel
 * started, so the screen gets the real retreat list. The helpers type text, pick dates through the
 * DatePickerDialog and press send. The next started activity is the outcome of a send, and null
 * means validation stopped it. The server is stopped after each test.
 */
package apps.fgrajales.emaus.actividades;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import apps.fgrajales.emaus.Inicio;
import apps.fgrajales.emaus.PanelEmaus;
import apps.fgrajales.emaus.R;
import apps.fgrajales.emaus.accesodatos.Retiro;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import servidor.Servidor;

@RunWith(RobolectricTestRunner.class)
public class AgregarRetiroEmausTest {

    Servidor servidor;
    PanelEmaus panel;
    AgregarRetiroEmaus agregar;
    /**
     * Next year, so a date picked with it lies in the future and passes the date check. Tests that
     * need a fixed text use 2030 directly.
     */
    int año = Calendar.getInstance().get(Calendar.YEAR) + 1;

    @Before
    public void abrir() throws Exception {
        servidor = new Servidor();
        panel = Inicio.abrirPanel(servidor);
        shadowOf(panel).clickMenuItem(R.id.action_agregar);
        agregar = Robolectric.buildActivity(AgregarRetiroEmaus.class, shadowOf(panel).getNextStartedActivity()).setup().get();
    }

    @After
    public void detener() {
        servidor.detener();
    }

    void escribir(int id, String texto) {
        ((EditText) agregar.findViewById(id)).setText(texto);
    }

    /**
     * Opens the picker with the date button, sets the date and presses OK. Idling the main looper
     * lets the screen's listener write the label before it is read. mes is zero-based as in
     * Calendar, so 5 is June.
     */
    String fecha(int año, int mes, int dia) {
        agregar.findViewById(R.id.fecha_btn).performClick();
        DatePickerDialog dialogo = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialogo.updateDate(año, mes, dia);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) agregar.findViewById(R.id.fecha)).getText().toString();
    }

    /**
     * Fills every required field and a valid date. The spinners keep their first choices, Bogotá,
     * Santa Ana and Hombres.
     */
    void llenar() {
        escribir(R.id.nombre, "Pedro Ríos");
        escribir(R.id.email, "pedro@correo.example");
        escribir(R.id.coordinador, "Luis Pérez");
        escribir(R.id.telefono, "3001234567");
        escribir(R.id.email_coord, "luis@correo.example");
        escribir(R.id.ubicacion, "Casa La Paz");
        escribir(R.id.email_grupo, "emaus@correo.example");
        fecha(año, 5, 10);
    }

    /**
     * Null when the send was rejected and no confirm screen started.
     */
    Intent enviar() {
        agregar.findViewById(R.id.enviar_btn).performClick();
        return shadowOf(agregar).getNextStartedActivity();
    }

    List<Object> valores(Spinner spinner) {
        List<Object> valores = new ArrayList<Object>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            valores.add(spinner.getAdapter().getItem(i));
        }
        return valores;
    }

    /**
     * Compares constant states, because two getDrawable calls give distinct objects for the same
     * resource.
     */
    boolean marcada(int etiqueta) {
        return agregar.findViewById(etiqueta).getBackground().getConstantState()
                .equals(agregar.getDrawable(R.drawable.labels_retiro_invalid).getConstantState());
    }

    @Test
    public void unaPropuestaValidaAbreConfirmar() {
        llenar();
        Retiro r = (Retiro) enviar().getSerializableExtra("retiro");
        assertEquals("Pedro Ríos", r.getNombreQuienRegistra());
        assertEquals("Santa Ana", r.getParroquia());
        assertEquals("Bogotá", r.getCiudad());
        assertEquals("Hombres", r.getGenero());
        assertEquals("Junio", r.getMes());
        // A June 10 pick becomes the three-day span 10, 11, 12 followed by the year, with the
        // month name stored on its own.
        assertEquals("10, 11, 12, " + año, r.getDías());
        assertEquals("emaus@correo.example", r.getCorreoElectronicoEmaus());
    }

    @Test
    public void confirmarEnviaLosTreceCamposYReiniciaLaApp() {
        llenar();
        ConfirmarNuevoRetiroE confirmar = Robolectric.buildActivity(ConfirmarNuevoRetiroE.class, enviar()).setup().get();
        // Replaced after setup, which works because the form URL is read only when confirm is
        // pressed.
        confirmar.urlForm = confirmar.urlForm.replace("https://docs.google.com", servidor.direccion());
        assertEquals("Junio 10, 11, 12, " + año, ((TextView) confirmar.findViewById(R.id.fecha)).getText().toString());
        confirmar.findViewById(R.id.confirmar_btn).performClick();
        // The button is disabled as soon as it is clicked, while the post is still pending.
        assertFalse(confirmar.findViewById(R.id.confirmar_btn).isEnabled());
        Inicio.esperar(() -> confirmar.isFinishing());

        // Thirteen fields arrive in form order: parish, month, days, city, gender, coordinator,
        // phone, coordinator email, group email, location, an empty form link, name and registrant
        // email. values() keeps that order because Servidor stores them in a LinkedHashMap.
        assertEquals(Arrays.asList("Santa Ana", "Junio", "10, 11, 12, " + año, "Bogotá", "Hombres", "Luis Pérez", "3001234567",
                "luis@correo.example", "emaus@correo.example", "Casa La Paz", "", "Pedro Ríos", "pedro@correo.example"),
                new ArrayList<String>(servidor.respuestas.get(0).values()));
        // Confirming finishes all three screens and restarts PanelEmaus through the application.
        // Building that new panel must drop the finished confirm screen from the shared activity
        // manager.
        assertTrue(panel.isFinishing() && agregar.isFinishing());
        Intent inicio = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PanelEmaus.class.getName(), inicio.getComponent().getClassName());
        Robolectric.buildActivity(PanelEmaus.class, inicio).setup();
        assertFalse(PanelEmaus.aManager.getActividades().containsValue(confirmar));
    }

    @Test
    public void enviarMuestraElPrimerErrorYMarcaCadaEtiquetaInvalida() {
        TextView mensajes = agregar.findViewById(R.id.mensajes);
        // With nothing filled, send shows only the first error, the name's, but marks every empty
        // required label. The coordinator email and form labels stay unmarked, so those two fields
        // are optional.
        assertNull(enviar());
        assertEquals(agregar.getString(R.string.error_addretiro_nombre), mensajes.getText().toString());
        for (int etiqueta : new int[]{R.id.nombre_label, R.id.email_label, R.id.fecha_label, R.id.coordinador_label,
                R.id.ubicacio_label, R.id.email_grupo_label}) {
            assertTrue(marcada(etiqueta));
        }
        assertFalse(marcada(R.id.correo_label) || marcada(R.id.formulario_label));

        llenar();
        // Each case holds the field, a bad value, the expected message and the label that must be
        // marked. The valid value is restored afterwards so that only one field is wrong at a
        // time.
        Object[][] casos = {{R.id.email, "pedro@", R.string.error_addretiro_invalido_email, R.id.email_label},
                {R.id.email_grupo, "emaus", R.string.error_addretiro_invalido_emailgrupo, R.id.email_grupo_label},
                {R.id.email_coord, "luis@correo", R.string.error_addretiro_invalido_emailcoordinador, R.id.correo_label},
                {R.id.formulario, "htp://inscripcion", R.string.error_addretiro_invalido_formulario, R.id.formulario_label}};
        for (Object[] caso : casos) {
            String valido = ((EditText) agregar.findViewById((Integer) caso[0])).getText().toString();
            escribir((Integer) caso[0], (String) caso[1]);
            assertNull(enviar());
            assertEquals(agregar.getString((Integer) caso[2]), mensajes.getText().toString());
            assertTrue(marcada((Integer) caso[3]));
            assertFalse(marcada(R.id.nombre_label));
            escribir((Integer) caso[0], valido);
        }
        // Two years before next year is last year, a past date, which is rejected with the second
        // date message.
        fecha(año - 2, 5, 10);
        assertNull(enviar());
        assertEquals(agregar.getString(R.string.error_addretiro_invalido2_fecha), mensajes.getText().toString());
    }

    @Test
    public void isEmailValid() {
        for (String valido : new String[]{"ana@correo.example", "a.b_c-1@correo.co", "ana@Correo.com", "info@san-jose2.org"}) {
            assertTrue(valido, agregar.isEmailValid(valido));
        }
        for (String invalido : new String[]{"ana", "ana@", "ana@correo", "ana@correo.com.", "a@b.c"}) {
            assertFalse(invalido, agregar.isEmailValid(invalido));
        }
    }

    @Test
    public void elCalendarioLlenaElMesYLosTresDias() {
        // The label shows the month, three consecutive days and the year. When the days cross a
        // month end, both months appear abbreviated: January 30 gives "Ene - Feb 30, 31, 1".
        // December 31 gives "Dic - Ene 31, 1, 2" and keeps 2030, the picked year.
        assertEquals("Junio 10, 11, 12 / 2030", fecha(2030, 5, 10));
        assertEquals("Ene - Feb 30, 31, 1 / 2030", fecha(2030, 0, 30));
        assertEquals("Ene - Feb 31, 1, 2 / 2030", fecha(2030, 0, 31));
        assertEquals("Dic - Ene 31, 1, 2 / 2030", fecha(2030, 11, 31));
    }

    @Test
    public void lasParroquiasSiguenALaCiudadElegida() {
        Spinner ciudades = agregar.findViewById(R.id.ciudadesSpinner);
        Spinner parroquias = agregar.findViewById(R.id.parroquiasSpinner);
        // Each city appears once, and the parish spinner holds only the parishes of the selected
        // city.
        assertEquals(Arrays.asList("Bogotá", "Cali", "Medellín"), valores(ciudades));
        assertEquals(Arrays.asList("Santa Ana"), valores(parroquias));
        assertEquals(Arrays.asList("Hombres", "Mujeres"), valores((Spinner) agregar.findViewById(R.id.generoSpinner)));
        ciudades.setSelection(1);
        // Idling runs the selection listener that refills the parish spinner.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("La Milagrosa", "San Pedro"), valores(parroquias));
        ciudades.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("San José"), valores(parroquias));
    }

    @Test
    public void laSolicitudYCancelarCierranLaPantalla() {
        // The request menu item starts a chooser for an email to the fixed request address and
        // closes the screen. Cancel sets RESULT_OK.
        shadowOf(agregar).clickMenuItem(R.id.action_solicitud);
        Intent correo = shadowOf(agregar).getNextStartedActivity();
        assertArrayEquals(new String[]{"solicitudes@retiros.example"},
                ((Intent) correo.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(agregar.isFinishing());
        agregar.findViewById(R.id.cancelar_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(agregar).getResultCode());
    }
}
