/*
 * Collects the details of a new retreat in a form and, once every check passes, packs them into a
 * Retiro and hands it to the confirmation screen. The city, parish and gender spinners are filled
 * with distinct, sorted values taken from the Retiro list passed in the "retiros" extra, and
 * picking a city refills the parish spinner with that city's parishes only. The date dialog stores
 * the picked day, month and year in fields and builds a three-day label. The send handler reads
 * those fields and validates the text fields, then either starts the confirmation activity or
 * shows the first error and highlights every failing label. The menu can instead open an email
 * chooser and close this screen.
 */
package apps.fgrajales.emaus.actividades;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import apps.fgrajales.emaus.PanelEmaus;
import apps.fgrajales.emaus.R;
import apps.fgrajales.emaus.accesodatos.Retiro;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Implements OnItemSelectedListener only for the city spinner, whose changes refill the parish
 * spinner; the gender and parish spinners get no listener.
 */
public class AgregarRetiroEmaus extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    EditText nombreText;
    EditText emailText;
    EditText coordinadorText;
    EditText ubicacionText;
    EditText emailGrupoText;
    EditText emailCoordText;
    EditText telText;
    EditText formularioText;

    Spinner parroquiasSpinner;
    Spinner ciudadesSpinner;
    Spinner generoSpinner;

    ArrayList<String> parroquias = null;
    ArrayList<String> ciudades = null;
    ArrayList<String> generos = null;

    TextView fechaTextV;

    /**
     * All three start at -1 to mean no date has been picked, and the send check treats all three
     * being -1 as a missing date; only DateSetListener changes them, and month is zero-based as
     * DatePicker reports it.
     */
    int month = -1;
    int day = -1;
    int year = -1;

    /**
     * Text pieces built by DateSetListener and copied into the Retiro on send; they stay null
     * until a date is picked, which the date check requires before a Retiro is built.
     */
    String diasStr;
    String mesStr;
    String anoStr;

    /**
     * Indexed by Calendar's zero-based month; DateSetListener also takes the first three letters
     * of each name when the three days span two months.
     */
    String[] meses = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio",
            "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};

    /**
     * Label ids highlighted by the last failed send, kept so the next send can restore their
     * normal background first; null before the first send, which both highlight loops allow.
     */
    ArrayList<Integer> errorLabelsList = null;

    // Other
    ArrayList<Retiro> retiros;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PanelEmaus.aManager.agregarActividad(this);
        // The theme is set before super.onCreate so it is in place when the layout is inflated.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agregar_retiro_panel_emaus);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Every spinner is built from this list, so the extra must be present: spinnersArrays
        // walks it without a null check.
        retiros = (ArrayList<Retiro>) getIntent().getSerializableExtra("retiros");
        String nombre = "Agregar Retiro Emaús +";
        setTitle(nombre);

        fechaTextV = findViewById(R.id.fecha);
        fechaTextV.setFocusable(true);
        fechaTextV.setSelected(true);

        ciudadesSpinner = findViewById(R.id.ciudadesSpinner);
        ciudades = spinnersArrays(true, Retiro.CIUDAD, null);
        ciudadesSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, ciudades));

        parroquiasSpinner = findViewById(R.id.parroquiasSpinner);
        // A filter Retiro holding only the first city makes the first parish list match the city
        // the spinner shows first; with no cities, null is passed as the filter.
        Retiro fRet = null;
        if (ciudades != null && ciudades.size() > 0) {
            fRet = new Retiro();
            fRet.setCiudad(ciudades.get(0));
        }
        parroquias = spinnersArrays(true, Retiro.PARROQUIA, fRet);
        parroquiasSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, parroquias));

        generoSpinner = findViewById(R.id.generoSpinner);
        generos = spinnersArrays(true, Retiro.GENERO, null);
        generoSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, generos));

        // Set after the adapters so the parish list built above is not replaced early; the spinner
        // still reports its first selection once laid out, which rebuilds the same list for the
        // first city.
        ciudadesSpinner.setOnItemSelectedListener(this);

        nombreText = findViewById(R.id.nombre);
        emailText = findViewById(R.id.email);
        coordinadorText = findViewById(R.id.coordinador);
        ubicacionText = findViewById(R.id.ubicacion);
        emailGrupoText = findViewById(R.id.email_grupo);
        emailCoordText = findViewById(R.id.email_coord);
        telText = findViewById(R.id.telefono);
        formularioText = findViewById(R.id.formulario);

        final TextView mensajesTView = findViewById(R.id.mensajes);

        Button enviarBtn = findViewById(R.id.enviar_btn);
        enviarBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Dimming on touch and restoring when the touch ends gives a pressed look.
                // Returning false lets the click still be delivered.
                view.setAlpha(motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL ? 1f : 0.5f);
                return false;
            }
        });
        enviarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setAlpha(1);

                // Clears highlights from the previous attempt before a fresh id list is built for
                // this one.
                reiniciarTVsInvalidos(errorLabelsList);

                errorLabelsList = new ArrayList<Integer>();

                // Messages are gathered in form order, but only the first one is shown, while
                // every failing label is highlighted.
                ArrayList<String> erroresV = new ArrayList<String>();

                if (nombreText.getText().toString().trim().length() == 0) {
                    erroresV.add(getStringResourceByName("error.addretiro.nombre"));
                    errorLabelsList.add(R.id.nombre_label);
                }

                String email = emailText.getText().toString();

                if (email.trim().length() == 0) {
                    erroresV.add(getStringResourceByName("error.addretiro.email"));
                    errorLabelsList.add(R.id.email_label);
                } else {
                    if (!isEmailValid(email)) {
                        erroresV.add(getStringResourceByName("error.addretiro.invalido.email"));
                        errorLabelsList.add(R.id.email_label);
                    }
                }

                // A missing date is reported only when all three fields are still -1.
                if (!(day == -1 && month == -1 && year == -1)) {
                    // Both dates keep the same time of day, so picking today's date is not
                    // before today.
                    Calendar retiroDate = new GregorianCalendar();
                    Calendar todayDate = (Calendar) retiroDate.clone();
                    retiroDate.set(Calendar.DAY_OF_MONTH, day);
                    retiroDate.set(Calendar.MONTH, month);
                    retiroDate.set(Calendar.YEAR, year);

                    // Strictly before, so a date picked as today passes and yesterday fails.
                    if (retiroDate.before(todayDate)) {
                        erroresV.add(getStringResourceByName("error.addretiro.invalido2.fecha"));
                        errorLabelsList.add(R.id.fecha_label);
                    }
                } else {
                    erroresV.add(getStringResourceByName("error.addretiro.invalido.fecha"));
                    errorLabelsList.add(R.id.fecha_label);
                }

                if (coordinadorText.getText().toString().trim().length() == 0) {
                    erroresV.add(getStringResourceByName("error.addretiro.coordinador"));
                    errorLabelsList.add(R.id.coordinador_label);
                }

                if (ubicacionText.getText().toString().trim().length() == 0) {
                    erroresV.add(getStringResourceByName("error.addretiro.ubicacion"));
                    errorLabelsList.add(R.id.ubicacio_label);
                }

                String emailGrupo = emailGrupoText.getText().toString();

                if (emailGrupo.trim().length() == 0) {
                    erroresV.add(getStringResourceByName("error.addretiro.emailgrupo"));
                    errorLabelsList.add(R.id.email_grupo_label);
                } else {
                    if (!isEmailValid(emailGrupo)) {
                        erroresV.add(getStringResourceByName("error.addretiro.invalido.emailgrupo"));
                        errorLabelsList.add(R.id.email_grupo_label);
                    }
                }

                String emailCoord = emailCoordText.getText().toString();

                // The coordinator email is optional and is checked only when it is not blank.
                if (emailCoord.trim().length() > 0) {
                    if (!isEmailValid(emailCoord.trim())) {
                        erroresV.add(getStringResourceByName("error.addretiro.invalido.emailcoordinador"));
                        errorLabelsList.add(R.id.correo_label);
                    }
                }

                String urlStr = formularioText.getText().toString();

                // The form link is optional; when given it must parse as a URL and is then
                // fetched. Only MalformedURLException becomes a form error; any other exception,
                // such as an IOException from executeReq, is printed and the send goes on.
                if (urlStr.trim().length() > 0) {

                    try {
                        URL url = new URL(urlStr);
                        executeReq(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (e instanceof MalformedURLException) {
                            erroresV.add(getStringResourceByName("error.addretiro.invalido.formulario"));
                            errorLabelsList.add(R.id.formulario_label);
                        }
                    }

                }

                // No errors: every text value is trimmed and the current spinner selections are
                // copied into a new Retiro.
                if (erroresV.size() == 0) {
                    Retiro r = new Retiro();
                    r.setNombreQuienRegistra(nombreText.getText().toString().trim());
                    r.setEmailRegistro(emailText.getText().toString().trim());
                    r.setParroquia((String)parroquiasSpinner.getSelectedItem());
                    r.setCiudad((String) ciudadesSpinner.getSelectedItem());
                    r.setGenero((String) generoSpinner.getSelectedItem());
                    // Stores the day list followed by the year, such as "30, 31, 1, " plus anoStr.
                    r.setDías(diasStr + ", " + anoStr);
                    r.setMes(mesStr);
                    r.setCoordinador(coordinadorText.getText().toString().trim());
                    r.setCasaRetiros(ubicacionText.getText().toString().trim());
                    r.setCorreoElectronicoEmaus(emailGrupoText.getText().toString().trim());
                    r.setCorreoElectronicoCoord(emailCoordText.getText().toString().trim());
                    r.setTelefono(telText.getText().toString().trim());
                    r.setEnlaceInscripcion(formularioText.getText().toString().trim());

                    Intent gotoConfirmar = new Intent(AgregarRetiroEmaus.this, ConfirmarNuevoRetiroE.class);
                    gotoConfirmar.putExtra("retiro", r);
                    // Opens the confirmation screen with request code 1, carrying the Retiro as
                    // the "retiro" extra.
                    startActivityForResult(gotoConfirmar, 1);
                } else {

                    // Error path: shows the first message in red, highlights all failing labels,
                    // then scrolls to the end where the message view can be seen.
                    ScrollView scrollV = findViewById(R.id.scrollbar);

                    mensajesTView.setTextColor(Color.RED);
                    mensajesTView.setText(erroresV.get(0));

                    pintarTVsInvalidos(errorLabelsList);

                    View lastChild = scrollV.getChildAt(scrollV.getChildCount() - 1);
                    int bottom = lastChild.getBottom() + scrollV.getPaddingBottom();
                    // Distance from the current visible bottom to the content's end; for example,
                    // content bottom 1200 plus padding 16, scrollY 300 and height 800 give a delta
                    // of 116 pixels.
                    int delta = bottom - (scrollV.getScrollY() + scrollV.getHeight());
                    scrollV.smoothScrollBy(0, delta);
                }

            }
        });

        Button cancelarBtn = findViewById(R.id.cancelar_btn);
        cancelarBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.setAlpha(motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL ? 1f : 0.5f);
                return false;
            }
        });
        cancelarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setAlpha(1);
                // Cancelling still reports RESULT_OK to the caller before closing.
                setResult(RESULT_OK);
                finish();
            }
        });


        // Each field's touch handler makes it focusable, sets the field that gets focus when
        // moving down, and makes all fields focusable. The chains are nombre, email, coordinador,
        // ubicacion and emailCoord, emailGrupo, tel, formulario. Returning false lets the EditText
        // handle the touch as usual.
        nombreText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.setNextFocusDownId(emailText.getId());
                iniciarFocusEditText();
                return false;
            }
        });


        emailText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.setNextFocusDownId(coordinadorText.getId());
                iniciarFocusEditText();
                return false;
            }
        });


        coordinadorText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.setNextFocusDownId(ubicacionText.getId());
                iniciarFocusEditText();
                return false;
            }
        });


        // Sets no next-focus id, so moving down from here uses the default focus search.
        ubicacionText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                iniciarFocusEditText();
                return false;
            }
        });


        emailGrupoText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.setNextFocusDownId(telText.getId());
                iniciarFocusEditText();
                return false;
            }
        });

        emailCoordText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.setNextFocusDownId(emailGrupoText.getId());
                iniciarFocusEditText();
                return false;
            }
        });

        telText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.setNextFocusDownId(formularioText.getId());
                iniciarFocusEditText();
                return false;
            }
        });


        formularioText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                iniciarFocusEditText();
                return false;
            }
        });

        Button fechaBtn = findViewById(R.id.fecha_btn);
        fechaBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.setAlpha(motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL ? 1f : 0.5f);
                return false;
            }
        });
        fechaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setAlpha(1);
                // Use the current date as the default date in the picker
                final Calendar c = Calendar.getInstance();
                // These locals shadow the date fields and only start the picker on today; the
                // fields change only when a date is set.
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                // Create and show the date picker dialog
                DatePickerDialog dialog = new DatePickerDialog(AgregarRetiroEmaus.this, new DateSetListener(), year, month, day);
                dialog.show();
            }
        });


    }

    /**
     * Makes all eight text fields focusable by touch and by key navigation.
     */
    void iniciarFocusEditText() {
        nombreText.setFocusable(true);
        nombreText.setFocusableInTouchMode(true);

        emailText.setFocusable(true);
        emailText.setFocusableInTouchMode(true);

        ubicacionText.setFocusable(true);
        ubicacionText.setFocusableInTouchMode(true);

        emailCoordText.setFocusable(true);
        emailCoordText.setFocusableInTouchMode(true);

        telText.setFocusable(true);
        telText.setFocusableInTouchMode(true);

        emailGrupoText.setFocusable(true);
        emailGrupoText.setFocusableInTouchMode(true);

        formularioText.setFocusable(true);
        formularioText.setFocusableInTouchMode(true);

        coordinadorText.setFocusable(true);
        coordinadorText.setFocusableInTouchMode(true);
    }

    /**
     * Each id must name a TextView in this layout, since the view is cast before its background is
     * changed; a null list skips the loop.
     */
    void pintarTVsInvalidos(ArrayList<Integer> tvsResaltar) {
        for (int i = 0; tvsResaltar!= null && i < tvsResaltar.size(); i++) {
            ((TextView) findViewById(tvsResaltar.get(i))).setBackgroundResource(R.drawable.labels_retiro_invalid);
        }
    }

    /**
     * Restores the normal label background for each id that pintarTVsInvalidos highlighted.
     */
    void reiniciarTVsInvalidos(ArrayList<Integer> tvsResaltar) {
        for (int i = 0; tvsResaltar!= null && i < tvsResaltar.size(); i++) {
            ((TextView) findViewById(tvsResaltar.get(i))).setBackgroundResource(R.drawable.labels_retiro);
        }
    }

    /**
     * Returns the distinct, non-blank values of attribute tipo from the retiros whose
     * comparar(filtro) is true. With sortA, each value is inserted in ascending String.compareTo
     * order, which is case-sensitive. For example, with [Cali, Medellín], "Bogotá" goes in at
     * index 0, while "Pasto" is smaller than neither entry and is appended at the last index.
     */
    private ArrayList<String> spinnersArrays(boolean sortA, String tipo, Retiro filtro) {
        ArrayList<String> arrayList = new ArrayList<String>();
        String valor;
        Retiro re;
        for (int r = 0; r < retiros.size(); r++) {
            re = retiros.get(r);
            valor = re.getAttribute(tipo);
            // contains() drops duplicates, so each value appears once however many retreats share
            // it.
            if (valor != null && !arrayList.contains(valor) && !valor.trim().equals("") && re.comparar(filtro)) {
                if (arrayList.size() == 0 || !sortA) {
                    arrayList.add(valor);
                } else {
                    if (arrayList.size() > 0) {
                        for (int i = 0; i < arrayList.size(); i++) {
                            if (valor.compareTo(arrayList.get(i)) < 0) {
                                arrayList.add(i, valor);
                                // Setting i to the size ends the loop, so the value is inserted
                                // once even though the list has just grown.
                                i = arrayList.size();
                            } else if (arrayList.size() - 1 == i) {
                                arrayList.add(valor);
                                i = arrayList.size();
                            }
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // A filter Retiro holding only the selected city; the new adapter also resets the parish
        // selection to its first entry.
        Retiro retiro = new Retiro();
        retiro.setCiudad((String) ciudadesSpinner.getSelectedItem());
        parroquias = spinnersArrays(true, Retiro.PARROQUIA, retiro);
        parroquiasSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, parroquias));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Resolves a string resource by its name at runtime. An unknown name gives id 0, for which
     * getString throws Resources.NotFoundException, so each name passed must exist.
     */
    private String getStringResourceByName(String aString) {
        String packageName = getPackageName();
        int resId = getResources().getIdentifier(aString, "string", packageName);
        return getString(resId);
    }

    /* == VALIDACION EMAIL == */
    public boolean isEmailValid(String email) {
        String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z0-9-]+[.a-zA-Z0-9-]*[^.]";
        return email.trim().matches(emailPattern);
    }

    /* == FECHA == */
    class DateSetListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            month = monthOfYear;
            day = dayOfMonth;
            // Qualified because the year parameter shadows the field.
            AgregarRetiroEmaus.this.year = year;

            Calendar retiroDate = new GregorianCalendar();
            retiroDate.set(Calendar.YEAR, year);
            retiroDate.set(Calendar.MONTH, monthOfYear);
            retiroDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // Two days after the start is the retreat's last day; when its month differs, the
            // three days span two months.
            Calendar suma2DiasDate = (Calendar) retiroDate.clone();
            suma2DiasDate.add(Calendar.DATE, 2);

            if (suma2DiasDate.get(Calendar.MONTH) != retiroDate.get(Calendar.MONTH)) {

                // For January this gives "Ene - Feb"; December's index 11 wraps through % 12 to
                // January.
                mesStr = meses[monthOfYear].substring(0, 3) + " - " + meses[(monthOfYear + 1) % 12].substring(0, 3);

                // Uses the field day, which was set to dayOfMonth just above.
                diasStr = day + ", ";
                Calendar suma2DiasDate1 = (Calendar) retiroDate.clone();
                suma2DiasDate1.add(Calendar.DATE, 1);
                // If the day after the chosen day is already in the next month, the chosen day is
                // the month's last, so the next two days are the 1st and 2nd. For example, Jan 31
                // gives "31, 1, 2". Otherwise the chosen day is the next-to-last and only the
                // third day wraps, as with Jan 30 giving "30, 31, 1".
                if (suma2DiasDate1.get(Calendar.MONTH) != retiroDate.get(Calendar.MONTH)) {
                    diasStr = diasStr.concat("1, 2");
                } else {
                    diasStr = diasStr.concat(suma2DiasDate1.get(Calendar.DAY_OF_MONTH) + ", 1");
                }

            } else {
                mesStr = meses[monthOfYear];
                // Same month: a start on the 14th gives "14, 15, 16".
                diasStr = dayOfMonth + ", " + (dayOfMonth + 1) + ", " + (dayOfMonth + 2);
            }

            anoStr = "" + AgregarRetiroEmaus.this.year;

            // Shown as, for example, "Marzo 14, 15, 16 / " plus the year.
            fechaTextV.setText(mesStr + " " + diasStr + " / " + anoStr);
        }

    }

    /**
     * Sends a GET and asks for the response stream, so an unreachable host, a timeout or an HTTP
     * error status comes back as an IOException to the send handler. The response body is never
     * read.
     */
    private void executeReq(URL urlObject) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) urlObject.openConnection();
        // Waits up to 30 seconds for data once connected and 3.5 seconds to connect.
        conn.setReadTimeout(30000);
        conn.setConnectTimeout(3500);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        conn.connect();
        conn.getInputStream();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.solicitudes_menu, menu);

        // The request item is always enabled on this screen.
        menu.findItem(R.id.action_solicitud).setEnabled(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retorno = true;

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Builds an email with a fixed subject, one recipient and a template with blanks for
        // parish, city and photo. The message/rfc822 type limits the chooser to apps that handle
        // email. The activity then finishes at once, so coming back from the email app lands on
        // the previous screen.
        if (id == R.id.action_solicitud) {

            String subject = "Solicitud Retiros Emaús";

            String message = "Saludos,\n\n- Por favor incluir la parroquia [         ] ubicada en la ciudad de [           ].\n\n- Por favor incluir la foto adjunta" +
                    " de la parroquia [               ].\n\n...";
            String to = "solicitudes@retiros.example";

            Intent email = new Intent(Intent.ACTION_SEND);
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
            email.putExtra(Intent.EXTRA_SUBJECT, subject);
            email.putExtra(Intent.EXTRA_TEXT, message);

            //need this to prompts email client only
            email.setType("message/rfc822");

            startActivity(Intent.createChooser(email, "Solicita que se agregue una parroquia, fotos, horarios, misas ...:"));

            AgregarRetiroEmaus.this.finish();

        } else {
            // Other items, such as Home/Up, are handled by the superclass.
            retorno = super.onOptionsItemSelected(item);
        }

        return retorno;
    }
}
