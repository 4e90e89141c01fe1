package com.mibenia.app.zhitou.views;

/** Single shared instance; TimeSelector only keeps a reference to it. */
public class CitycodeUtil {

    private static CitycodeUtil singleton;

    private CitycodeUtil() {
    }

    public static synchronized CitycodeUtil getSingleton() {
        if (singleton == null) {
            singleton = new CitycodeUtil();
        }
        return singleton;
    }
}
