/*
 * Singleton that keeps one Sports object for all callers. getCurrentSport creates an empty Sports
 * on first use, while getSport returns the field unchanged and can return null.
 */
package com.dalberix.meihou.manager;

import com.dalberix.meihou.bean.Sports;

public class SportsManager {
    private Sports sport;

    private static SportsManager manager;

    private SportsManager() {

    }

    public static SportsManager getInstance() {

        synchronized (SportsManager.class) {
            if (null == manager) {
                manager = new SportsManager();
            }
        }
        return manager;
    }

    /**
     * Keeps the created Sports, so repeated calls return the same object until setSport replaces
     * it.
     */
    public Sports getCurrentSport() {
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
