/*
 * Background task that waits for a retreat's church image to appear in PanelEmaus's shared bitmap
 * cache, keyed by the image link. It checks every 100 ms, then hands the cached Bitmap to the
 * AsyncBitmap callback on the UI thread.
 */
package apps.fgrajales.emaus.accesodatos;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import apps.fgrajales.emaus.PanelEmaus;

public class CargarImagenRetiroAsync extends AsyncTask<Retiro, Void, Bitmap> {

	AsyncBitmap callback;

	public CargarImagenRetiroAsync(AsyncBitmap callback) {
		super();
		this.callback = callback;
	}

	@Override
	protected Bitmap doInBackground(Retiro... retiro) {
		Retiro r = retiro[0];
		long lapse = 100L;
		// Espera hasta que la imagen de la iglesia esté en la caché
		while (!PanelEmaus.bitmapsCache.containsKey(r.getEnlaceImgIglesia())){
			try {
				System.out.println("Stuck here: Cargar ImagenRetiroAsync");
				Thread.sleep(lapse, 0);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
				// Interruption ends the wait, and the callback receives null.
				return null;
			}
		}
		return PanelEmaus.bitmapsCache.get(r.getEnlaceImgIglesia());
	}

	@Override
	protected void onPostExecute(Bitmap result) {
        callback.onResult(result);
	}
	
}
