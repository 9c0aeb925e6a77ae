/*
 * A balance string plus a list of IncomeItem entries, Serializable with a fixed serialVersionUID.
 */
package com.zalrerex.lecture.model.bean;

import java.io.Serializable;
import java.util.List;

public class IncomeInfo implements Serializable {
    private static final long serialVersionUID = 345062197041097714L;


    public String balance;

    public List<IncomeItem> list;


}
