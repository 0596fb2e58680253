/*
 * Holds a single flag telling whether an email exists; it reads false until set.
 */
package com.rendania.rendania.http.json;

public class JSEmailValidationRes {


	protected boolean emailExist;

	public boolean isEmailExist() {
		return emailExist;
	}

	public void setEmailExist(boolean emailExist) {
		this.emailExist = emailExist;
	}
}
