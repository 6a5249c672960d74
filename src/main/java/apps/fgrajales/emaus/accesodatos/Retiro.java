/*
 * Serializable record of a retreat: month, days, parish, city, gender, coordinator contacts and
 * links. comparar and the compararX methods treat null fields in the argument as wildcards. The
 * month helpers order months by their position in a caller-supplied list, and getAttribute reads a
 * field chosen by one of the key constants.
 */
package apps.fgrajales.emaus.accesodatos;

import java.io.Serializable;
import java.util.ArrayList;

public class Retiro implements Serializable {
	
	/**
	 * Keys accepted by getAttribute to choose which field to read.
	 */
	public static String PARROQUIA_CIUDAD = "parroquiaciudad";
	public static String CIUDAD = "ciudad";
	public static String GENERO = "genero";
	public static String PARROQUIA = "parroquia";
	
	private String días;
	private String mes;
	private String parroquia;
	private String ciudad;
	private String genero;
	private String coordinador;
	private String telefono;
	private String correoElectronicoCoord;
	private String correoElectronicoEmaus;
	private String casaRetiros;
	private String enlaceInscripcion;
	private String enlaceImgIglesia;
	
	// Datos de quien registra el retiro
	private String emailRegistro;
	private String nombreQuienRegistra;
	
	/**
	 * Month comes first, then days. emailRegistro and nombreQuienRegistra are not set here and
	 * stay null until their setters run.
	 */
	public Retiro(String m, String d, String p, String c, String g, String co, String t, String cEC, String cEE, String cR, String eI, String eII, String h) {
		setMes(m);
		setDías(d);
		setParroquia(p);
		setCiudad(c);
		setGenero(g);
		setCoordinador(co);
		setTelefono(t);
		setCorreoElectronicoCoord(cEC);
		setCorreoElectronicoEmaus(cEE);
		setCasaRetiros(cR);
		setEnlaceInscripcion(eI);
		setEnlaceImgIglesia(eII);
	}
	
	/**
	 * All fields start null, so this object, used as the argument to comparar, matches every
	 * retreat.
	 */
	public Retiro() {
		setMes(null);
		setDías(null);
		setParroquia(null);
		setCiudad(null);
		setGenero(null);
		setCoordinador(null);
		setTelefono(null);
		setCorreoElectronicoCoord(null);
		setCorreoElectronicoEmaus(null);
		setCasaRetiros(null);
		setEnlaceInscripcion(null);
		setEnlaceImgIglesia(null);
	}

	/**
	 * Treats r as a filter: each non-null city, parish or gender in r must equal this retreat's
	 * value, while null fields and a null r match anything. For example, a filter holding only
	 * ciudad "Cali" accepts every retreat in Cali.
	 */
	public boolean comparar(Retiro r) {
		boolean retorno = true;
		if (r != null) {
			retorno = (retorno & (r.getCiudad() == null || r.getCiudad().equals(this.ciudad)));
			retorno = (retorno & (r.getParroquia() == null || r.getParroquia().equals(this.parroquia)));
			retorno = (retorno & (r.getGenero() == null || r.getGenero().equals(this.genero)));
		}
		return retorno;
	}

	public boolean compararCiudad(Retiro ciudad) {
		// City-only form of the same wildcard rule; the argument itself must be non-null.
		return (ciudad.ciudad == null || ciudad.ciudad.equals(this.ciudad));
	}
	
	/**
	 * Gender-only counterpart of compararCiudad.
	 */
	public boolean compararGenero(Retiro genero) {
		return (genero.genero == null || genero.genero.equals(this.genero));
	}
	
	/**
	 * @param a mes
	 * @param b mes
	 * @param lista_meses ArrayList con los meses, incluido el 0
	 * e.g. 
	 * 		private ArrayList MESES = new ArrayList<>(Arrays.asList("", "Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"));
	 * @return A <= B
	 */
	public boolean esMesMenorIgual(String a, String b, ArrayList<String> lista_meses) {
		boolean retorno = true;
		boolean foundA = false;
		boolean foundB = false;
		// A null month on either side counts as in order.
		if (a != null && b != null) {
			// Scans from index 1, skipping entry 0. The first position where a appears returns
			// true, even if b shares it or b is absent. If b is reached first, or a is never
			// found, the result is false. With MESES, ("Marzo", "Mayo") returns true at index 3,
			// and ("Mayo", "Marzo") returns false there.
			for (int i = 1; i < lista_meses.size(); i++) {
				if (!foundA && a.equals(lista_meses.get(i))) {
					foundA = true;
				}
				if (!foundB && b.equals(lista_meses.get(i))) {
					foundB = true;
				}
				if (foundA) {
					return retorno;
				} else if (foundB && !foundA) {
					return false;
				}
			}
			return false;
		}
		return retorno;
	}
	
	public boolean entreMeses(String mes1, String mes2, ArrayList<String> lista_meses) {
		// True when mes1 <= this.mes <= mes2 by list position; with MESES a Junio retreat passes
		// for Marzo..Agosto but not Julio..Diciembre. Ranges do not wrap, so Noviembre..Febrero
		// accepts no named month.
		return this.esMesMenorIgual(mes1, this.mes, lista_meses) && this.esMesMenorIgual(this.mes, mes2, lista_meses);
	}

	/**
	 * Maps a key constant to a field; PARROQUIA_CIUDAD gives "parroquia > ciudad", and an unknown key
	 * gives null.
	 */
	public String getAttribute(String k) {
		// A null parish or city appears as "null" inside the combined label.
		return PARROQUIA.equals(k)
					? parroquia
					: PARROQUIA_CIUDAD.equals(k)
						? parroquia + " > " + ciudad
						: GENERO.equals(k)
							? genero
							: CIUDAD.equals(k)
								? ciudad
								: null;
	}
	
	public String getDías() {
		return días;
	}

	public void setDías(String días) {
		this.días = días;
	}

	public String getMes() {
		return mes;
	}

	public void setMes(String mes) {
		this.mes = mes;
	}

	public String getParroquia() {
		return parroquia;
	}

	public void setParroquia(String parroquia) {
		this.parroquia = parroquia;
	}

	public String getCiudad() {
		return ciudad;
	}

	public void setCiudad(String ciudad) {
		this.ciudad = ciudad;
	}

	public String getGenero() {
		return genero;
	}

	public void setGenero(String genero) {
		this.genero = genero;
	}

	public String getCoordinador() {
		return coordinador;
	}

	public void setCoordinador(String coordinador) {
		this.coordinador = coordinador;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getCorreoElectronicoCoord() {
		return correoElectronicoCoord;
	}

	public void setCorreoElectronicoCoord(String correoElectronicoCoord) {
		this.correoElectronicoCoord = correoElectronicoCoord;
	}

	public String getCorreoElectronicoEmaus() {
		return correoElectronicoEmaus;
	}

	public void setCorreoElectronicoEmaus(String correoElectronicoEmaus) {
		this.correoElectronicoEmaus = correoElectronicoEmaus;
	}

	public String getCasaRetiros() {
		return casaRetiros;
	}

	public void setCasaRetiros(String casaRetiros) {
		this.casaRetiros = casaRetiros;
	}

	public String getEnlaceInscripcion() {
		return enlaceInscripcion;
	}

	public void setEnlaceInscripcion(String enlaceInscripcion) {
		this.enlaceInscripcion = enlaceInscripcion;
	}

	public String getEnlaceImgIglesia() {
		return enlaceImgIglesia;
	}

	public void setEnlaceImgIglesia(String enlaceImgIglesia) {
		this.enlaceImgIglesia = enlaceImgIglesia;
	}

	public String getEmailRegistro() {
		return emailRegistro;
	}

	public void setEmailRegistro(String emailRegistro) {
		this.emailRegistro = emailRegistro;
	}

	public String getNombreQuienRegistra() {
		return nombreQuienRegistra;
	}

	public void setNombreQuienRegistra(String quienRegistra) {
		this.nombreQuienRegistra = quienRegistra;
	}

}
