/*
 * Posts an error report through EnviarError to the local Servidor and checks that the form got the
 * three entries in order with their values. respuestas is read right away, so escribirError has
 * posted by the time it returns.
 */
package apps.fgrajales.emaus.util.escribiraform;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import servidor.Servidor;

public class EnviarErrorTest {

    @Test
    public void escribirErrorEnviaClaseLineaYMensaje() throws Exception {
        Servidor servidor = new Servidor();
        new EnviarError(servidor.direccion() + "/forms/d/e/FORM/formResponse", new String[]{"entry.1", "ParroquiaEmaus"},
                new String[]{"entry.2", "120"}, new String[]{"entry.3", "Sin conexión"}).escribirError();
        assertEquals("{entry.1=ParroquiaEmaus, entry.2=120, entry.3=Sin conexión}", servidor.respuestas.get(0).toString());
        servidor.detener();
    }
}
