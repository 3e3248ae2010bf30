/*
 * Stand-in for Umeng's online config, which no registry serves: updateOnlineConfig loads the params
 * from a local properties file (UTF-8) that the system property "umeng.onlineconfig" names.
 */
package com.umeng.onlineconfig;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class OnlineConfigAgent {
    private static OnlineConfigAgent instance;
    private final Properties params = new Properties();

    public static synchronized OnlineConfigAgent getInstance() {
        if (instance == null) {
            instance = new OnlineConfigAgent();
        }
        return instance;
    }

    public void updateOnlineConfig(Context context) {
        String file = System.getProperty("umeng.onlineconfig");
        if (file == null) {
            return;
        }
        try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            params.clear();
            params.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The stored value, or "" for a missing key. */
    public String getConfigParams(Context context, String key) {
        return params.getProperty(key, "");
    }
}
