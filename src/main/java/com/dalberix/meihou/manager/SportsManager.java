package com.dalberix.meihou.manager;

import com.dalberix.meihou.bean.Sports;

public class SportsManager {
    private Sports sport;

    private static SportsManager areasManager;

    private SportsManager() {

    }

    public static SportsManager getInstance() {

        synchronized (SportsManager.class) {
            if (null == areasManager) {
                areasManager = new SportsManager();
            }
        }
        return areasManager;
    }

    public Sports getCurrentJobType() {
        if (sport == null) {
            sport = new Sports();
        }
        return sport;
    }


    public Sports getSport() {
        return sport;
    }

    public void setSport(Sports sport) {
        this.sport = sport;
    }


}
