/*
 * Singleton that keeps one Push object shared by all callers. getCurrentPush creates an empty Push
 * when none is held, while getPush can return null.
 */
package com.dalberix.meihou.manager;

import com.dalberix.meihou.bean.Push;

public class PushBeanManager {
    private Push push;
    private static PushBeanManager manager;

    private PushBeanManager() {

    }

    public static PushBeanManager getInstance() {

        synchronized (PushBeanManager.class) {
            if (null == manager) {
                manager = new PushBeanManager();
            }
        }
        return manager;
    }

    /**
     * A Push stored through setPush is returned here unchanged; otherwise a new one is created and
     * kept.
     */
    public Push getCurrentPush() {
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
