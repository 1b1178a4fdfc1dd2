/*
 * Loads key-value settings from the asset ku_sdk_config.json into an in-memory map once, then
 * serves them by key without regard to case. Typed getters wrap this lookup for the API key,
 * server URL and game ids. initConfigParam must run first; until then the string getters return an
 * empty string and the id getters return 0.
 */
package com.jz.overseasdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public class KuConfigManager {
    private static KuConfigManager instance;
    private HashMap<String, String> configMap;

    public static KuConfigManager getInstance() {
        if (instance == null) {
            instance = new KuConfigManager();
        }
        return instance;
    }

    public boolean initConfigParam(Context context) {
        try {
            // The asset is read before the already-loaded check, so a repeat call still reads it
            // but returns true without parsing it again.
            byte[] bytes = KuUtil.readAssetBytes(context, "ku_sdk_config.json");
            if (configMap != null) {
                return true;
            } else {
                if (bytes == null) {
                    return false;
                }
            }
            String jsonString = new String(bytes);
            if (TextUtils.isEmpty(jsonString)) {
                return false;
            }
            // Values pass through optString, so a JSON number 5 is stored as "5". Keys are
            // lowercased, so KU_Line and ku_line collapse into one entry and one overwrites the
            // other.
            JSONObject json = new JSONObject(jsonString);
            configMap = new HashMap<String, String>();
            for (Iterator<String> iter = json.keys(); iter.hasNext();) {
                String key = iter.next();
                configMap.put(key.toLowerCase(Locale.US), json.optString(key));
            }
        } catch (Exception e) {
            KuLog.e(e.getMessage(), e);
            return false;
        }

        return true;
    }

    /**
     * Before loading this returns an empty string, but after loading a key absent from the file
     * returns null, so callers can see either value for a missing setting.
     */
    public String getConfigParam(String key) {
        if (instance == null || configMap == null) {
            return "";
        } else {
            return configMap.get(key.toLowerCase(Locale.US));
        }
    }

    public String getApiKey() {
        try {
            return getConfigParam("ku_sdk_apikey");
        } catch (Exception e) {
            KuLog.e(e.getMessage(), e);
        }
        return "";
    }

    public String getGameSDKRegionUrl() {
        try {
            return getConfigParam("ku_sdk_url");
        } catch (Exception e) {
            KuLog.e(e.getMessage(), e);
        }
        return "";
    }

    public int getSubGameID() {
        try {
            // For example, "1001" parses to 1001, while null, empty or non-numeric text throws
            // inside the try and falls back to 0.
            return Integer.parseInt(getConfigParam("ku_sdk_subgameid"));
        } catch (Exception e) {
            KuLog.e(e.getMessage(), e);
        }
        return 0;
    }

    public int getGameID() {
        try {
            return Integer.parseInt(getConfigParam("ku_sdk_gameid"));
        } catch (Exception e) {
            KuLog.e(e.getMessage(), e);
        }
        return 0;
    }

    public boolean getSdkIsDebug() {
        return false;
    }
}
