/*
 * Serializable holder for four lists of AddSelectBean named sheng, shi, qu and jie, each read and
 * replaced through its own getter and setter. The setters store the given list reference and the
 * getters return that same reference, so every list is null until it is set.
 */
package com.ralrodex.hostay.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseAddSelBean implements Serializable{
    private ArrayList<AddSelectBean> sheng;
    private ArrayList<AddSelectBean> shi;
    private ArrayList<AddSelectBean> qu;
    private ArrayList<AddSelectBean> jie;

    public ArrayList<AddSelectBean> getSheng() {
        return sheng;
    }

    public void setSheng(ArrayList<AddSelectBean> sheng) {
        this.sheng = sheng;
    }

    public ArrayList<AddSelectBean> getShi() {
        return shi;
    }

    public void setShi(ArrayList<AddSelectBean> shi) {
        this.shi = shi;
    }

    public ArrayList<AddSelectBean> getQu() {
        return qu;
    }

    public void setQu(ArrayList<AddSelectBean> qu) {
        this.qu = qu;
    }

    public ArrayList<AddSelectBean> getJie() {
        return jie;
    }

    public void setJie(ArrayList<AddSelectBean> jie) {
        this.jie = jie;
    }
}
