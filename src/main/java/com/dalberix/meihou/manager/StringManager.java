/*
 * Singleton that holds one string set by setScretString. The getter returns an empty string rather
 * than null when nothing has been set.
 */
package com.dalberix.meihou.manager;

public class StringManager {
    private String scretString;

    private static StringManager manager;

    private StringManager() {

    }

    public static StringManager getInstance() {

        // Synchronizes on the class on each call, so only one instance is ever built.
        synchronized (StringManager.class) {
            if (null == manager) {
                manager = new StringManager();
            }
        }
        return manager;
    }



    public String getScretString() {
        return scretString==null?"":scretString;
    }

    public void setScretString(String scretString) {
        this.scretString = scretString;
    }
}
