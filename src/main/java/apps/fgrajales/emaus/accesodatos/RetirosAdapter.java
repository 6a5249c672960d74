/*
 * ArrayAdapter that renders each Retiro as an item_retiro row showing parish with gender, city
 * with month and days, and the retreat house. Rows are recycled through convertView, with a
 * ViewHolder stored in the view's tag, so findViewById runs only when a new row is inflated.
 */
package apps.fgrajales.emaus.accesodatos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import apps.fgrajales.emaus.R;

import java.util.ArrayList;

public class RetirosAdapter extends ArrayAdapter<Retiro> {

	/**
	 * Same list passed to the superclass; getView reads rows from it by position.
	 */
	private ArrayList<Retiro> retiros;
	Context context;

	public RetirosAdapter(Context context,
						  int textViewResourceId,
						  ArrayList<Retiro> items) {
		super(context, textViewResourceId, items);
		this.context = context;
		this.retiros = items;
	}

	private class ViewHolder {
		TextView ciudadFecha;
		TextView parroquiaGen;
		TextView casaRetiro;
		ImageView imageView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		Retiro o = retiros.get(position);

		LayoutInflater vi = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (v == null) {
			v = vi.inflate(R.layout.item_retiro, null);
			holder = new ViewHolder();
			holder.parroquiaGen = v.findViewById(R.id.parroquia_genero);
			holder.ciudadFecha = v.findViewById(R.id.ciudad_fecha);
			holder.casaRetiro = v.findViewById(R.id.casa_retiro);
			holder.imageView = v.findViewById(R.id.icon);
			v.setTag(holder);
		}
		else {
			// A recycled row already carries the holder set when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.parroquiaGen.setText(o.getParroquia() + " (" + o.getGenero() + ")");
		holder.ciudadFecha.setText(o.getCiudad() + ": " + o.getMes() + " " + o.getDías());
		holder.casaRetiro.setText(o.getCasaRetiros() + " ❯  [ver detalle]");

		return v;
	}

}
