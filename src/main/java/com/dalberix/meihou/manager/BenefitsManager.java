/*
 * Process-wide singleton that holds one Benefits object for all callers. getCurrentBenefit creates
 * an empty one on first use, while getBenefit returns the field as it is, which may be null.
 */
package com.dalberix.meihou.manager;

import com.dalberix.meihou.bean.Benefits;

public class BenefitsManager {
    private Benefits benefit;
    private static BenefitsManager manager;

    private BenefitsManager() {

    }

    public static BenefitsManager getInstance() {

        // The lock is taken on every call, so two threads cannot build two instances.
        synchronized (BenefitsManager.class) {
            if (null == manager) {
                manager = new BenefitsManager();
            }
        }
        return manager;
    }

    public Benefits getCurrentBenefit() {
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
