package com.dalberix.meihou.manager;

import com.dalberix.meihou.bean.Benefits;

public class BenefitsManager {
    private Benefits benefit;
    private static BenefitsManager areasManager;

    private BenefitsManager() {

    }

    public static BenefitsManager getInstance() {

        synchronized (BenefitsManager.class) {
            if (null == areasManager) {
                areasManager = new BenefitsManager();
            }
        }
        return areasManager;
    }

    public Benefits getCurrentJobType() {
        if (benefit == null) {
            benefit = new Benefits();
        }
        return benefit;
    }


    public Benefits getBenefit() {
        return benefit;
    }

    public void setBenefit(Benefits benefit) {
        this.benefit = benefit;
    }
}
