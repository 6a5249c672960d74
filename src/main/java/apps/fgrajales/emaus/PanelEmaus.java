/*
 * Registers this screen with the shared activity manager and asks CargaParroquiasAsync for the
 * sheet. The callback runs on the main thread: it turns each row into a Retiro, refreshes the
 * adapter over that same list, and only then starts the photo downloads, which read the list.
 * Tapping a row sends its Retiro to ParroquiaEmaus, and the add menu item sends the whole list to
 * AgregarRetiroEmaus. Both static fields outlive the activity and are read by other screens.
 */
package apps.fgrajales.emaus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import apps.fgrajales.emaus.accesodatos.AsyncResult;
import apps.fgrajales.emaus.accesodatos.CargaParroquiasAsync;
import apps.fgrajales.emaus.accesodatos.Retiro;
import apps.fgrajales.emaus.accesodatos.RetirosAdapter;
import apps.fgrajales.emaus.actividades.AgregarRetiroEmaus;
import apps.fgrajales.emaus.actividades.ParroquiaEmaus;
import apps.fgrajales.emaus.util.ActivityManagerEmaus;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Launcher screen: lists the retreats of the spreadsheet and loads each church photo into
 * bitmapsCache, where CargarImagenRetiroAsync waits for it.
 */
public class PanelEmaus extends AppCompatActivity {

    public static ActivityManagerEmaus aManager = new ActivityManagerEmaus();
    /**
     * A null value records a link whose download failed, so containsKey, not get, tells whether a
     * link was handled. The map is synchronized because the download thread writes it while the
     * main thread reads it.
     */
    public static Map<String, Bitmap> bitmapsCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    /**
     * headers=1 makes the sheet's first row a header and gid=0 picks its first tab. The field is
     * non-final and package-visible, so the tests swap its host before onCreate runs.
     */
    String retirosURL = "https://spreadsheets.google.com/tq?key=SPREADSHEET_KEY_PLACEHOLDER&headers=1&gid=0";
    ArrayList<Retiro> retiros = new ArrayList<Retiro>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        aManager.agregarActividad(this);
        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_emaus);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final RetirosAdapter adapter = new RetirosAdapter(this, R.layout.item_retiro, retiros);
        ListView lista = findViewById(R.id.lista_retiros);
        lista.setAdapter(adapter);
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent detalle = new Intent(PanelEmaus.this, ParroquiaEmaus.class);
                detalle.putExtra("retiro_seleccionado", retiros.get(position));
                startActivity(detalle);
            }
        });

        new CargaParroquiasAsync(new AsyncResult() {
            @Override
            public void onResult(JSONObject resultado) {
                // A failed load yields an empty object, so filas is null and the list stays empty.
                JSONArray filas = resultado.optJSONArray("rows");
                for (int r = 0; filas != null && r < filas.length(); r++) {
                    JSONArray c = filas.optJSONObject(r).optJSONArray("c");
                    // Cells 0 to 12 go in order to the thirteen constructor arguments. A row with
                    // fewer cells gets null for the rest, since optJSONObject past the end returns
                    // null.
                    retiros.add(new Retiro(celda(c, 0), celda(c, 1), celda(c, 2), celda(c, 3), celda(c, 4), celda(c, 5), celda(c, 6),
                            celda(c, 7), celda(c, 8), celda(c, 9), celda(c, 10), celda(c, 11), celda(c, 12)));
                }
                adapter.notifyDataSetChanged();
                // Started here rather than in onCreate because the download loop reads retiros,
                // which is empty until the sheet arrives.
                cargarImagenes();
            }
        }).execute(retirosURL);
    }

    /**
     * The cell's "v" value, or null for an empty or missing cell.
     */
    private String celda(JSONArray c, int i) {
        JSONObject o = c.optJSONObject(i);
        // optString also turns a numeric or boolean v into its text, so a number cell arrives as a
        // string.
        return o == null ? null : o.optString("v", null);
    }

    /**
     * Every distinct link gets its entry, null when the image can't be had, so that no
     * CargarImagenRetiroAsync waits forever.
     */
    private void cargarImagenes() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                for (Retiro r : retiros) {
                    String enlace = r.getEnlaceImgIglesia();
                    // contains("http") skips empty and non-link cells, and containsKey skips links
                    // already handled. In the test sheet, five rows end up as three cache entries.
                    if (enlace != null && enlace.contains("http") && !bitmapsCache.containsKey(enlace)) {
                        Bitmap imagen = null;
                        try {
                            InputStream in = new URL(enlace).openStream();
                            imagen = BitmapFactory.decodeStream(in);
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Stored even when null: decodeStream returns null for data it cannot
                        // decode, and the catch leaves imagen null.
                        bitmapsCache.put(enlace, imagen);
                    }
                }
                return null;
            }
        }.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.panel_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_agregar) {
            Intent agregar = new Intent(this, AgregarRetiroEmaus.class);
            // The list travels as a Serializable extra, and the add screen takes its city and
            // parish choices from it.
            agregar.putExtra("retiros", retiros);
            startActivity(agregar);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
