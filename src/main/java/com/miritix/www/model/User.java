/*
 * Holds a user name and password in protected fields; User exposes only getters, so subclasses
 * assign the fields directly.
 */
package com.miritix.www.model;

import java.io.Serializable;

/**
 * An account offered by LoginActivity's account drop-down. Serializable so that LoginInfoEntity,
 * which extends it, saves these fields too.
 */
public class User implements Serializable {
	/**
	 * A fixed serial version keeps saved objects readable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	protected String userName;
	protected String psd;

	public String getUsername() {
		return userName;
	}

	public String getPassword() {
		return psd;
	}

	/**
	 * The drop-down row shows the user name.
	 */
	@Override
	public String toString() {
		return userName;
	}
}
