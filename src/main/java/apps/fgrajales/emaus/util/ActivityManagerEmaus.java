package apps.fgrajales.emaus.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ActivityManagerEmaus {

    private HashMap actividades = new HashMap(5);

    public HashMap getActividades() {
        return actividades;
    }

    public void setActividades(HashMap actividades) {
        this.actividades = actividades;
    }

    public void agregarActividad(Activity a) {
        // Activities that are finishing are dropped first, so the map holds no finished screen.
        Iterator iterator = actividades.values().iterator();
        while (iterator.hasNext()) {
            if (((Activity) iterator.next()).isFinishing()) {
                iterator.remove();
            }
        }
        // Keyed by toString(), so adding the same Activity again replaces its entry instead of
        // duplicating it.
        actividades.put(a.toString(), a);
    }

    public void finishAllActivities() {

        Set keys = actividades.keySet();
        Iterator iterator = keys.iterator();

        Object a;

        while (iterator.hasNext()) {

            // Finishes every registered Activity; an empty map does nothing.
            a = actividades.get(iterator.next());
            if (a != null) {
                if (a instanceof Activity) {
                    ((Activity) a).finish();
                }
            }

        }

    }

}
