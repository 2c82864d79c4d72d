/*
 * Serializable pair of one truck length model and one truck type model. Each is stored and
 * returned as the same object reference, and either may be null until it is set.
 */
package com.elrovo.supertruck.domain;

import java.io.Serializable;

public class TruckInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private TruckLengthBean lengthModel;
    private TruckTypesBean typeModel;

    public TruckLengthBean getLengthModel() {
        return lengthModel;
    }

    public void setLengthModel(TruckLengthBean lengthModel) {
        this.lengthModel = lengthModel;
    }

    public TruckTypesBean getTypeModel() {
        return typeModel;
    }

    public void setTypeModel(TruckTypesBean typeModel) {
        this.typeModel = typeModel;
    }

}
