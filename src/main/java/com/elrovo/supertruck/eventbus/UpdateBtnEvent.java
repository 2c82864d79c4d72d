/*
 * Fieldless Serializable marker type with a fixed serialVersionUID of 1.
 */
package com.elrovo.supertruck.eventbus;

import java.io.Serializable;

public class UpdateBtnEvent implements Serializable {
	private static final long serialVersionUID = 1L;
	public UpdateBtnEvent(){

    }
    }
