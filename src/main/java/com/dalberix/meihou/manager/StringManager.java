package com.dalberix.meihou.manager;

public class StringManager {
    private String scretString;

    private static StringManager areasManager;

    private StringManager() {

    }

    public static StringManager getInstance() {

        synchronized (StringManager.class) {
            if (null == areasManager) {
                areasManager = new StringManager();
            }
        }
        return areasManager;
    }



    public String getScretString() {
        return scretString==null?"":scretString;
    }

    public void setScretString(String scretString) {
        this.scretString = scretString;
    }
}
