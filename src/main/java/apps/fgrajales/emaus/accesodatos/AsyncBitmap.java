/*
 * Callback interface that receives a Bitmap once asynchronous work produces it.
 */
package apps.fgrajales.emaus.accesodatos;

import android.graphics.Bitmap;

public interface AsyncBitmap {
	void onResult(Bitmap bitmap);
}
