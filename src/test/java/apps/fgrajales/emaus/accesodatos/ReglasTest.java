/*
 * Plain JUnit checks, with no Android, of the rules in Retiro and Parroquia: filter matching,
 * month order against a given month list, field lookup by key, and parish equality.
 */
package apps.fgrajales.emaus.accesodatos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ReglasTest {

	/**
	 * Only month, days, parish, city and gender are set, in that argument order. The other eight
	 * arguments are null.
	 */
	Retiro retiro = new Retiro("Marzo", "13, 14, 15, 2027", "Santa Ana", "Bogotá", "Hombres", null, null, null, null, null, null, null, null);

	/**
	 * Builds a filter holding just the three fields comparar reads. A null field accepts any
	 * value.
	 */
	Retiro filtro(String ciudad, String parroquia, String genero) {
		Retiro f = new Retiro();
		f.setCiudad(ciudad);
		f.setParroquia(parroquia);
		f.setGenero(genero);
		return f;
	}

	@Test
	public void losFiltrosTomanNullComoComodin() {
		// A null filter matches everything, as does a filter whose three fields are all null.
		assertTrue(retiro.comparar(null));
		assertTrue(retiro.comparar(filtro(null, null, null)));
		assertTrue(retiro.comparar(filtro("Bogotá", "Santa Ana", "Hombres")));
		assertFalse(retiro.comparar(filtro("Cali", null, null)));
		assertFalse(retiro.comparar(filtro(null, "San José", null)));
		assertFalse(retiro.comparar(filtro(null, null, "Mujeres")));
		// compararCiudad reads only the city and compararGenero only the gender, so a filter with
		// city Cali still passes the gender check.
		assertTrue(retiro.compararCiudad(filtro(null, "San José", "Mujeres")));
		assertTrue(retiro.compararCiudad(filtro("Bogotá", null, null)));
		assertFalse(retiro.compararCiudad(filtro("Cali", null, null)));
		assertTrue(retiro.compararGenero(filtro("Cali", null, null)));
		assertTrue(retiro.compararGenero(filtro(null, null, "Hombres")));
		assertFalse(retiro.compararGenero(filtro(null, null, "Mujeres")));
	}

	@Test
	public void losMesesSeComparanPorSuPosicion() {
		// A month's index in the list is its order, and the empty string at index 0 shifts Febrero
		// to 1. A month missing from the list, and the empty string, give false. A null month
		// gives true.
		ArrayList<String> meses = new ArrayList<String>(Arrays.asList("", "Febrero", "Marzo", "Abril"));
		assertTrue(retiro.esMesMenorIgual("Febrero", "Marzo", meses));
		assertTrue(retiro.esMesMenorIgual("Marzo", "Marzo", meses));
		assertFalse(retiro.esMesMenorIgual("Abril", "Marzo", meses));
		assertFalse(retiro.esMesMenorIgual("Mayo", "Marzo", meses));
		assertFalse(retiro.esMesMenorIgual("", "Marzo", meses));
		assertTrue(retiro.esMesMenorIgual(null, "Marzo", meses));
		// For the retreat's month Marzo, bounds Febrero–Abril and Marzo–Marzo accept it but
		// Abril–Abril does not, so both bounds are inclusive.
		assertTrue(retiro.entreMeses("Febrero", "Abril", meses));
		assertTrue(retiro.entreMeses("Marzo", "Marzo", meses));
		assertFalse(retiro.entreMeses("Abril", "Abril", meses));
	}

	@Test
	public void getAttributeDaElCampoDeCadaClave() {
		// PARROQUIA_CIUDAD joins parish and city with " > ", and an unknown key gives null.
		assertEquals("Santa Ana", retiro.getAttribute(Retiro.PARROQUIA));
		assertEquals("Santa Ana > Bogotá", retiro.getAttribute(Retiro.PARROQUIA_CIUDAD));
		assertEquals("Hombres", retiro.getAttribute(Retiro.GENERO));
		assertEquals("Bogotá", retiro.getAttribute(Retiro.CIUDAD));
		assertNull(retiro.getAttribute("mes"));
	}

	@Test
	public void igualComparaCiudadYParroquiaSinEspacios() {
		// igual trims spaces and compares only the first two arguments, parish and city, and a
		// null argument is never equal. When this side lacks its city or its parish, it holds even
		// though the other field differs. When only the argument lacks the city, it fails.
		Parroquia santaAna = new Parroquia("Santa Ana", "Bogotá", "a@b.co", "Calle 10", "Domingo");
		assertTrue(santaAna.igual(new Parroquia(" Santa Ana ", "Bogotá ", null, null, null)));
		assertFalse(santaAna.igual(new Parroquia("San José", "Bogotá", null, null, null)));
		assertFalse(santaAna.igual(new Parroquia("Santa Ana", "Cali", null, null, null)));
		assertFalse(santaAna.igual(null));
		assertFalse(santaAna.igual(new Parroquia("Santa Ana", null, null, null, null)));
		assertTrue(new Parroquia("Santa Ana", null, null, null, null).igual(new Parroquia("San José", null, null, null, null)));
		assertTrue(new Parroquia(null, "Cali", null, null, null).igual(new Parroquia(null, "Bogotá", null, null, null)));
	}
}
