/*
 * Shows the parish of a selected retreat (intent extra "retiro_seleccionado"). Name and city come
 * from the retreat; address, mass times and contact email come from the parish list kept in the
 * static parroquias field. If that list already holds a matching parish, its data is shown at
 * once. Otherwise CargaParroquiasAsync fetches the sheet at parroquiasURL, procesarListaParroquias
 * rebuilds the list from its rows, and the lookup repeats in the callback. Either way, a church
 * image is loaded through CargarImagenRetiroAsync when the retreat's image link contains "http";
 * otherwise a placeholder icon replaces the loading panel.
 */
package apps.fgrajales.emaus.actividades;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apps.fgrajales.emaus.PanelEmaus;
import apps.fgrajales.emaus.R;
import apps.fgrajales.emaus.accesodatos.AsyncBitmap;
import apps.fgrajales.emaus.accesodatos.AsyncResult;
import apps.fgrajales.emaus.accesodatos.CargaParroquiasAsync;
import apps.fgrajales.emaus.accesodatos.CargarImagenRetiroAsync;
import apps.fgrajales.emaus.accesodatos.Parroquia;
import apps.fgrajales.emaus.accesodatos.Retiro;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParroquiaEmaus extends AppCompatActivity {

    /**
     * Static, so a list loaded by one instance is reused by later ones, and the fetch is skipped
     * when the parish is already in it.
     */
    public static ArrayList<Parroquia> parroquias;
    /**
     * Holds the last raw JSON response from the parish sheet.
     */
    static JSONObject objectJson = null;

    Retiro retiro = null;
    ProgressBar proBar;
    RelativeLayout layoutImage;
    String parroquiasURL = "https://spreadsheets.google.com/tq?key=SPREADSHEET_KEY_PLACEHOLDER&headers=1&gid=1311273953";
    boolean parroquiasCargadas = false;
    Parroquia parroquiaRetiro = null;
    ImageView imagenParroquiaCasa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PanelEmaus.aManager.agregarActividad(this);
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detalle_parroquia_panel_emaus);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        retiro = (Retiro)getIntent().getSerializableExtra("retiro_seleccionado");

        TextView parroquia = findViewById(R.id.parroquia);
        parroquia.setText(retiro.getParroquia());
        TextView ciudad = findViewById(R.id.ciudad);
        ciudad.setText(retiro.getCiudad());
        final TextView direccion = findViewById(R.id.direccion);
        // Each hint shows until the lookup sets text; setting null text shows the hint again.
        direccion.setHint("Consultando ...");
        final TextView misas = findViewById(R.id.misas);
        misas.setHint("Consultando ...");
        imagenParroquiaCasa = findViewById(R.id.icon);
        imagenParroquiaCasa.setImageResource(R.mipmap.iglesia_construccion);
        proBar = findViewById(R.id.pro_bar);
        layoutImage = findViewById(R.id.loadingPanel);
        proBar.setVisibility(View.GONE);
        layoutImage.setVisibility(View.GONE);
        final TextView contacto = findViewById(R.id.contacto);
        contacto.setFocusable(true);
        contacto.setSelected(true);
        contacto.setHint("Consultando ...");
        contacto.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.setAlpha(motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL ? 1f : 0.5f);
                return false;
            }
        });

        // A lookup key holding only name and city, matched against the list through igual.
        parroquiaRetiro = new Parroquia(retiro.getParroquia(),retiro.getCiudad(),null,null,null);
        int height = getResources().getDisplayMetrics().heightPixels;
        layoutImage.setVisibility(View.VISIBLE);
        // The loading panel covers 60% of the screen height, e.g. 2000 px gives 1200 px.
        layoutImage.getLayoutParams().height=height*3/5;
        proBar.setVisibility(View.VISIBLE);
        // The icon is blanked while loading; the placeholder comes back if no image will be
        // loaded.
        imagenParroquiaCasa.setImageResource(R.mipmap.transparent);

        contacto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.setAlpha(1f);
                String to = retiro.getCorreoElectronicoEmaus();
                // Only an address containing "@" opens a mail; otherwise the tap does nothing. The
                // recipient is the retreat's group email, not the parish's email.
                if (to != null && to.indexOf("@")>=0){
                    String subject = "Mensaje Iglesia "+retiro.getParroquia();
                    String message = "";

                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                    email.putExtra(Intent.EXTRA_SUBJECT, subject);
                    email.putExtra(Intent.EXTRA_TEXT, message);

                    //need this to prompts email client only
                    email.setType("message/rfc822");

                    // The chooser asks the user to pick a mail app on every tap.
                    startActivity(Intent.createChooser(email, "Elija su aplicación de correo :"));
                }
            }
        });
        final Button volverBtn = findViewById(R.id.volver_btn);
        volverBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.setAlpha(motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL ? 1f : 0.5f);
                return false;
            }
        });
        volverBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.setAlpha(1f);
                ParroquiaEmaus.this.setResult(RESULT_OK);
                ParroquiaEmaus.this.finish();
            }
        });

        FloatingActionButton stars = findViewById(R.id.stars);
        stars.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Builds a market: URI with this app's own package name, which opens the app's
                // store listing.
                i.setData(Uri.parse("market://details?id="+ParroquiaEmaus.this.getPackageName()));
                ParroquiaEmaus.this.startActivity(i);
            }
        });

        // Fast path using the list already in memory, with no network call.
        parroquiaRetiro = getParroquia(parroquiaRetiro);
        if (parroquiaRetiro != null) {
            misas.setText(parroquiaRetiro.getMisas());
            direccion.setText(parroquiaRetiro.getDirección());
            contacto.setText(parroquiaRetiro.getCorreo());
            if (retiro.getEnlaceImgIglesia() != null && retiro.getEnlaceImgIglesia().contains("http")) {
                mostrarImagen();
            }else{
                layoutImage.setVisibility(View.GONE);
                imagenParroquiaCasa.setImageResource(R.mipmap.iglesia_construccion);
            }
        }else{

            // The callback receives the parsed response, rebuilds the static list from it, and
            // then repeats the lookup.
            new CargaParroquiasAsync(new AsyncResult() {
                @Override
                public void onResult(JSONObject object) {

                    ParroquiaEmaus.objectJson = object;
                    // No filter and no sorting, so every row up to the first unnamed one is kept
                    // in sheet order.
                    procesarListaParroquias(object,null, false);
                    parroquiasCargadas = true;
                    parroquiaRetiro = new Parroquia(retiro.getParroquia(),retiro.getCiudad(),null,null,null);
                    parroquiaRetiro = getParroquia(parroquiaRetiro);

                    if (parroquiaRetiro != null) {
                        // "<?>" marks a field left empty for a found parish; if the parish is
                        // still not found, the hints remain.
                        misas.setText("<?>");
                        if (parroquiaRetiro.getMisas()!=null) misas.setText(parroquiaRetiro.getMisas());
                        direccion.setText("<?>");
                        if (parroquiaRetiro.getDirección()!=null) direccion.setText(parroquiaRetiro.getDirección());
                        contacto.setText("<?>");
                        if (parroquiaRetiro.getCorreo()!=null) contacto.setText(parroquiaRetiro.getCorreo());
                      }
                    if (retiro.getEnlaceImgIglesia() != null && retiro.getEnlaceImgIglesia().contains("http")) {
                        ParroquiaEmaus.this.mostrarImagen();
                    }else{
                        layoutImage.setVisibility(View.GONE);
                        imagenParroquiaCasa.setImageResource(R.mipmap.iglesia_construccion);
                    }
                }
            }).execute(parroquiasURL);
        }
    }

    /**
     * A linear search that returns the first entry for which igual(p) holds, or null when the list
     * is null, empty or has no match. On a hit it turns each two-character backslash-n sequence in
     * the mass times into a real line break. It writes the converted text back into the shared
     * entry, so later lookups see it already converted. Setting i to the size ends the loop right
     * after the first hit.
     */
    private Parroquia getParroquia(Parroquia p){
        Parroquia pI = null;
        for (int i=0;parroquias != null && i<parroquias.size();i++){
            if (parroquias.get(i).igual(p)){
                pI = parroquias.get(i);
                pI.setMisas(pI.getMisas().replace("\\n","\n"));
                i=parroquias.size();
            }
        }
        return pI;
    }

    /**
     * Replaces the static list with parishes parsed from the response's "rows" array. Each row's
     * "c" array holds up to five cells: name, city, address, mass times and email. Missing or null
     * cells stay empty strings. With filtro set, only matching parishes are added. With sort true,
     * each parish goes before the first entry whose name compares greater, which keeps the list
     * ascending by case-sensitive name. If "rows" is missing, the previous list is kept; any other
     * JSONException keeps the rows parsed so far.
     */
    private void procesarListaParroquias(JSONObject object, Parroquia filtro, boolean sort){

        try {
            JSONArray rowsArchivoRetiros = object.getJSONArray("rows");

            parroquias = new ArrayList<Parroquia>();
            for (int r=0;r<rowsArchivoRetiros.length();r++) {
                JSONObject rowRetiro = rowsArchivoRetiros.getJSONObject(r);
                JSONArray columns = rowRetiro.getJSONArray("c");

                String ciudad = "";
                String nomParroquia = "";
                String direccion = "";
                String correo = "";
                String misas = "";

                // A cell's text is split on double quotes and the piece at index 3 is taken as its
                // value. For example, {"v":"Santa Ana"} splits into {, v, :, Santa Ana, } and
                // yields Santa Ana. A JSON null cell reads as the text "null" and is skipped, leaving
                // the empty default.
                if (columns.length()>=1 && columns.getString(0)!=null && !columns.getString(0).equals("null")){
                    String[] partes = columns.getString(0).split("\"");
                    if (partes.length>=4) {
                        nomParroquia =  partes[3];
                    }
                }
                if (columns.length()>=2 && columns.getString(1)!=null && !columns.getString(1).equals("null")){
                    String[] partes = columns.getString(1).split("\"");
                    if (partes.length>=4) {
                        ciudad = partes[3];
                    }
                }
                if (columns.length()>=3 && columns.getString(2)!=null && !columns.getString(2).equals("null")){
                    String[] partes = columns.getString(2).split("\"");
                    if (partes.length>=4) {
                        // getString on an object cell returns its JSON text, where org.json writes
                        // "/" as "\/". For example, "Calle 5 \/ 7" becomes "Calle 5 / 7".
                        direccion = partes[3].replaceAll("\\\\/","/");
                    }
                }
                if (columns.length()>=4 && columns.getString(3)!=null && !columns.getString(3).equals("null")){
                    String[] partes = columns.getString(3).split("\"");
                    if (partes.length>=4) {
                        // A real line break in a cell reaches here as a backslash followed by n,
                        // which getParroquia turns back into a line break.
                        misas = partes[3];
                    }
                    if (misas != null) {
                        misas = misas.replace("\n", System.getProperty("line.separator"));
                    }
                }
                if (columns.length()>=5 && columns.getString(4)!=null && !columns.getString(4).equals("null")){
                    String[] partes = columns.getString(4).split("\"");
                    if (partes.length>=4) {
                        correo = partes[3];
                    }
                }

                Parroquia parroquia  = new Parroquia(nomParroquia,ciudad,correo,direccion,misas);

                // an empty name marks the end of the data
                if (nomParroquia.equals("")){
                    // Setting r to the length ends the loop, so later rows are ignored even if
                    // they have names.
                    r = rowsArchivoRetiros.length();
                }else{
                    if (filtro == null || parroquia.igual(filtro)){
                        if (parroquias.size() == 0 || !sort){
                            parroquias.add(parroquia);
                        }else{
                            // For example, with [Carmen, San Juan], adding Fatima compares greater
                            // than Carmen at i=0 (not the last index). It compares less than San
                            // Juan at i=1, so it is inserted at 1. Adding Zacarias compares
                            // greater at both indexes and is appended at i=1, the last index.
                            for (int i=0; i<parroquias.size(); i++){

                                if (parroquia.getParroquia().compareTo(parroquias.get(i).getParroquia())<0){
                                    parroquias.add(i,parroquia);
                                    // Setting i to the grown size stops the scan right after the
                                    // insert.
                                    i = parroquias.size();
                                }else if (parroquias.size()-1 == i){
                                    parroquias.add(parroquia);
                                    i = parroquias.size();
                                }

                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the retreat's church image in the background. The callback sets the bitmap and hides
     * the loading panel. The bitmap is set as received, so a null result leaves the image view
     * empty.
     */
    public void mostrarImagen(){

        new CargarImagenRetiroAsync(new AsyncBitmap() {
            @Override
            public void onResult(Bitmap object) {

                imagenParroquiaCasa.setImageBitmap(object);
                layoutImage.setVisibility(View.GONE);
            }
        }).execute(retiro);
    }



}
