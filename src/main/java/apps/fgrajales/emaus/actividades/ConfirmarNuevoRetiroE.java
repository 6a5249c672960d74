/*
 * Shows the retreat passed in the intent extra "retiro" so the user can confirm it, and copies the
 * same values into the parametrosForm name/value pairs posted to urlForm. Confirm disables its
 * button and starts an EnviarRetiro task with this activity as the callback. The task reports back
 * through envioRetiroInicio, which shows a loading panel, and envioTermino, which closes every
 * activity registered with PanelEmaus.aManager and relaunches the app's own package. Cancel only
 * finishes the screen. A focus listener on the action row scrolls the page to the bottom once and
 * hands focus to the confirm button.
 */
package apps.fgrajales.emaus.actividades;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import apps.fgrajales.emaus.PanelEmaus;
import apps.fgrajales.emaus.R;
import apps.fgrajales.emaus.accesodatos.Retiro;
import apps.fgrajales.emaus.util.EnviarRetiro;

public class ConfirmarNuevoRetiroE extends AppCompatActivity implements EnviarRetiro.enviarRetiroCallback {

    /**
     * Required: onCreate reads it from the intent and dereferences it at once, so a missing extra
     * fails there.
     */
    Retiro retiro = null;
    /**
     * Cleared after the first focus change on the action row, so the scroll and the focus hand-off
     * happen only once.
     */
    boolean firstFocus = true;
    String urlForm;
    /**
     * Form field names paired with empty value slots; onCreate fills the slots by index, so the
     * row order must match those assignments (index 0 parish through index 12 registrant's email).
     */
    String[][] parametrosForm = {{"entry.2065271310", ""},{"entry.525016056", ""},{"entry.760222442", ""},{"entry.556619761", ""},{"entry.1357030197", ""},{"entry.633601533", ""},
            {"entry.2081543307", ""},{"entry.787228702", ""},{"entry.1008507947", ""},{"entry.1933886053", ""},{"entry.383486135", ""},{"entry.821792526", ""},{"entry.1831605505", ""}};
    LinearLayout  linearActionLayout;
    ProgressBar proBar;
    RelativeLayout layoutImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered first so that envioTermino's finishAllActivities also closes this screen.
        PanelEmaus.aManager.agregarActividad(this);
        // The theme is set before super.onCreate so it is in effect when the layout is inflated.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirmar_nuevo_retiro_emaus);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        retiro = (Retiro)getIntent().getSerializableExtra("retiro");

        scrollDown();

        final TextView parroquiaTV = findViewById(R.id.parroquia);
        parroquiaTV.setText(retiro.getParroquia());
        parroquiaTV.setFocusable(true);
        parroquiaTV.setSelected(true);
        ((TextView)findViewById(R.id.nombre)).setText(retiro.getNombreQuienRegistra());
        ((TextView)findViewById(R.id.email)).setText(retiro.getEmailRegistro());
        ((TextView)findViewById(R.id.fecha)).setText(retiro.getMes() + " " + retiro.getDías());
        ((TextView)findViewById(R.id.ciudad)).setText(retiro.getCiudad());
        ((TextView)findViewById(R.id.genero)).setText(retiro.getGenero());
        ((TextView)findViewById(R.id.coordinador)).setText(retiro.getCoordinador());
        ((TextView)findViewById(R.id.telefono)).setText(retiro.getTelefono());
        final TextView emailCoordTV = findViewById(R.id.email_coord);
        emailCoordTV.setText(retiro.getCorreoElectronicoCoord());
        emailCoordTV.setFocusable(true);
        emailCoordTV.setSelected(true);
        final TextView emailGrupoTV = findViewById(R.id.email_grupo);
        emailGrupoTV.setText(retiro.getCorreoElectronicoEmaus());
        emailGrupoTV.setFocusable(true);
        emailGrupoTV.setSelected(true);
        ((TextView)findViewById(R.id.ubicacion)).setText(retiro.getCasaRetiros());
        ((TextView)findViewById(R.id.formulario)).setText(retiro.getEnlaceInscripcion());

        proBar = findViewById(R.id.pro_bar);
        layoutImage = findViewById(R.id.loadingPanel);
        // The loading overlay stays hidden until envioRetiroInicio shows it.
        proBar.setVisibility(View.GONE);
        layoutImage.setVisibility(View.GONE);

        urlForm = "https://docs.google.com/forms/d/e/FORM_ID_PLACEHOLDER/formResponse";
        parametrosForm[0][1]=retiro.getParroquia();
        parametrosForm[1][1]=retiro.getMes();
        parametrosForm[2][1]=retiro.getDías();
        parametrosForm[3][1]=retiro.getCiudad();
        parametrosForm[4][1]=retiro.getGenero();
        parametrosForm[5][1]=retiro.getCoordinador();
        parametrosForm[6][1]=retiro.getTelefono();
        parametrosForm[7][1]=retiro.getCorreoElectronicoCoord();
        parametrosForm[8][1]=retiro.getCorreoElectronicoEmaus();
        parametrosForm[9][1]=retiro.getCasaRetiros();
        parametrosForm[10][1]=retiro.getEnlaceInscripcion();
        parametrosForm[11][1]=retiro.getNombreQuienRegistra();//Nombre Apellidos del que presenta el reporte
        parametrosForm[12][1]=retiro.getEmailRegistro();
        final Button confirmarBtn = findViewById(R.id.confirmar_btn);
        // Returning false leaves the event unconsumed, so the click still fires. The alpha that
        // this dims comes back when the touch ends.
        confirmarBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.setAlpha(motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL ? 1f : 0.5f);
                return false;
            }
        });
        confirmarBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.setAlpha(1f);
                // Disabled before the task starts so repeated taps cannot start a second
                // submission.
                confirmarBtn.setEnabled(false);
                // The task receives the array filled above, with every value slot already set from
                // the retreat.
                EnviarRetiro envRetiro = new EnviarRetiro(ConfirmarNuevoRetiroE.this,urlForm,parametrosForm);
                envRetiro.execute();
            }
        });

        final Button cancelarBtn = findViewById(R.id.cancelar_btn);
        cancelarBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.setAlpha(motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL ? 1f : 0.5f);
                return false;
            }
        });
        cancelarBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.setAlpha(1f);
                // Cancel sets RESULT_OK with no data and closes the screen without sending
                // anything.
                ConfirmarNuevoRetiroE.this.setResult(RESULT_OK);
                ConfirmarNuevoRetiroE.this.finish();
            }
        });

        linearActionLayout = findViewById(R.id.acciones_fila);
        // Focusable in touch mode so the requestFocus call below can take focus and fire the
        // listener.
        linearActionLayout.setFocusable(true);
        linearActionLayout.setFocusableInTouchMode(true);
        linearActionLayout.clearFocus();

        linearActionLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The flag is needed because moving focus to confirmarBtn changes this row's focus
                // again and re-enters the listener.
                if (ConfirmarNuevoRetiroE.this.firstFocus){
                    ConfirmarNuevoRetiroE.this.scrollDown();
                    ConfirmarNuevoRetiroE.this.firstFocus = false;
                    confirmarBtn.requestFocus();
                }
            }
        });
        // Fires the focus listener above while onCreate is still running.
        linearActionLayout.requestFocus();
    }

    /**
     * Starts the launcher activity of the given package as a new task kept out of recents.
     * NEW_TASK is needed because callers may pass a non-activity context. The package must have a
     * launch activity, because getLaunchIntentForPackage returns null otherwise.
     */
    public static void forceRunApp(Context context,String packageApp){
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageApp);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(launchIntent);
    }

    @Override
    public Void envioRetiroInicio(){

        // May be called from the task's worker thread, so the view changes are posted to the UI
        // thread.
        ConfirmarNuevoRetiroE.this.runOnUiThread(new Runnable() {
            public void run() {
                int height = getResources().getDisplayMetrics().heightPixels;
                // Panel height is 30% of the screen height, e.g. 1920 px gives 1920*3/10 = 576 px.
                layoutImage.getLayoutParams().height=height*3/10;
                layoutImage.setVisibility(View.VISIBLE);
                proBar.setVisibility(View.VISIBLE);
            }
        });

        return null;
    }

    @Override
    public Void envioTermino(){

        ConfirmarNuevoRetiroE.this.runOnUiThread(new Runnable() {
            public void run() {
                // Closes every registered activity, this one included, then launches the app fresh
                // from its entry activity.
                PanelEmaus.aManager.finishAllActivities();
                // The base context is not an activity, which is why forceRunApp adds
                // FLAG_ACTIVITY_NEW_TASK.
                ConfirmarNuevoRetiroE.forceRunApp(ConfirmarNuevoRetiroE.this.getBaseContext(),"apps.fgrajales.emaus");
                layoutImage.setVisibility(View.GONE);
                proBar.setVisibility(View.GONE);
            }
        });

        return null;
    }

    /**
     * Scrolls smoothly by the gap between the content's bottom and the bottom of the visible area.
     * The content's bottom is the last child's bottom plus the bottom padding. For example, a
     * child bottom of 2000, padding 16, scrollY 0 and height 1200 give delta 816. A negative delta
     * scrolls up. The ScrollView must have at least one child, since getChildAt(-1) yields null.
     */
    private void scrollDown(){

        final ScrollView scrollV = findViewById(R.id.scrollbar2);

        View lastChild = scrollV.getChildAt(scrollV.getChildCount() - 1);
        int bottom = lastChild.getBottom() + scrollV.getPaddingBottom();
        int sy = scrollV.getScrollY();
        int sh = scrollV.getHeight();
        int delta = bottom - (sy + sh);

        scrollV.smoothScrollBy(0, delta);
    }

}
