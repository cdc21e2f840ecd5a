package com.dalberix.meihou.manager;

import com.dalberix.meihou.bean.Push;

public class PushBeanManager {
    private Push push;
    private static PushBeanManager areasManager;

    private PushBeanManager() {

    }

    public static PushBeanManager getInstance() {

        synchronized (PushBeanManager.class) {
            if (null == areasManager) {
                areasManager = new PushBeanManager();
            }
        }
        return areasManager;
    }

    public Push getCurrentJobType() {
        if (push == null) {
            push = new Push();
        }
        return push;
    }


    public Push getPush() {
        return push;
    }

    public void setPush(Push push) {
        this.push = push;
    }
}
