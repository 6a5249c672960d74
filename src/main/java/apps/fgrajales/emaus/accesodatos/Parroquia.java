/*
 * Serializable holder for a parish's name, city, email, address and mass schedule. igual decides
 * whether two records refer to the same parish by comparing city and parish name.
 */
package apps.fgrajales.emaus.accesodatos;

import java.io.Serializable;

public class Parroquia implements Serializable {

	private String parroquia;
	private String ciudad;
	private String correo;
	private String dirección;
	private String misas;

	public Parroquia(String p, String c, String cor, String d, String m) {
		setParroquia(p);
		setCiudad(c);
		setCorreo(cor);
		setDirección(d);
		setMisas(m);
	}

	/**
	 * Returns false for a null p. Returns true when both cities are null, or when p has a city and
	 * both parish names are null. Otherwise it is true only if both cities and both parishes match
	 * after trimming, so " León" equals "León".
	 */
	public boolean igual(Parroquia p) {
		boolean retorno = false;
		if (p != null) {
			String c = p.ciudad;
			String parroquia = p.parroquia;
			if (c == null && this.ciudad == null) {
				retorno = true;
			} else if (c != null) {
				if (parroquia == null && this.parroquia == null) {
					retorno = true;
				} else if (parroquia != null) {
					// Reached only when the other object has city and parish; this object's fields
					// must also be non-null to match.
					retorno = this.ciudad != null && this.parroquia != null && c.trim().equals(this.ciudad.trim()) &&
							parroquia.trim().equals(this.parroquia.trim());
				}
			}
		}
		return retorno;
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

	public String getCorreo() {
		return correo;
	}

	public void setCorreo(String correo) {
		this.correo = correo;
	}

	public String getDirección() {
		return dirección;
	}

	public void setDirección(String dirección) {
		this.dirección = dirección;
	}

	public String getMisas() {
		return misas;
	}

	public void setMisas(String misas) {
		this.misas = misas;
	}
}
