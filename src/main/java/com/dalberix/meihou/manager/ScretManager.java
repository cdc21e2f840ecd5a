/*
 * Singleton that keeps one Scret object shared by all callers. getCurrentScret lazily creates an
 * empty Scret, whereas getScret returns the raw field, which may be null.
 */
package com.dalberix.meihou.manager;

import com.dalberix.meihou.bean.Scret;

public class ScretManager {


    private Scret scret;

    private static ScretManager manager;

    private ScretManager() {

    }

    public static ScretManager getInstance() {

        synchronized (ScretManager.class) {
            if (null == manager) {
                manager = new ScretManager();
            }
        }
        return manager;
    }

    /**
     * Calling setScret(null) makes the next call here build a new Scret.
     */
    public Scret getCurrentScret() {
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
