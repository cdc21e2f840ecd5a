package com.dalberix.meihou.manager;

import com.dalberix.meihou.bean.Scret;

public class ScretManager {


    private Scret scret;

    private static ScretManager areasManager;

    private ScretManager() {

    }

    public static ScretManager getInstance() {

        synchronized (ScretManager.class) {
            if (null == areasManager) {
                areasManager = new ScretManager();
            }
        }
        return areasManager;
    }

    public Scret getCurrentJobType() {
        if (scret == null) {
            scret = new Scret();
        }
        return scret;
    }


    public Scret getScret() {
        return scret;
    }

    public void setScret(Scret scret) {
        this.scret = scret;
    }
}
