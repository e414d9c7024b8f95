/*
 * Wraps the init response and reads typed settings from the string map returned by getData. Each
 * constructed instance stores itself in a static field, so bean() returns the most recently
 * created response, for example the one Gson builds, or null before any exists. The plugin list is
 * parsed once from a JSON string held under the plugins key.
 */
package com.torlelia.framework.http;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InitBean extends JsonBean {

    private List<Plugin> plugins;

    private static InitBean mBean;

    public static InitBean bean(){
        return mBean;
    }

    public InitBean(){
        mBean = this;
    }


    public String getUpdateUrl(){
        return getData().get("full_url");
    }

    public long getUpdateFileSize(){
        // Throws NumberFormatException when the key is missing or not numeric; no default is
        // supplied.
        return Long.parseLong(getData().get("packageSize"));
    }

    public String getUpdateInfo(){
        return getData().get("packageDescription");
    }

    public boolean isForceUpdate(){
        // parseBoolean yields false for a missing key or any text other than "true" in any case.
        return Boolean.parseBoolean(getData().get("forceUpdate"));
    }

    public int getVersionCode(){
        return Integer.parseInt(getData().get("versionCode"));
    }

    public String getVersionName(){
        return getData().get("versionName");
    }

    public String getCreateTime(){
        return getData().get("create_time");
    }

    public String getUpdateTime(){
        return getData().get("update_time");
    }

    public String getNoticeInfo() {
        return getData().get("notice");
    }

    public int getSwitch(){
        return Integer.parseInt(getData().get("toggle"));
    }

    public String getProtocalUrl(){
        return getData().get("user-protocal-url");
    }

    /**
     * True only when login_way parses to 0; a missing or non-numeric value is caught and gives
     * false.
     */
    public boolean switchLogin(){
        try {
            return Integer.parseInt(getData().get("login_way")) == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parsed once and cached. A missing key, bad JSON or an empty array leaves an empty list, and
     * later calls return the same list even if the data changes.
     */
    public List<Plugin> getPlugins() {
        if(plugins == null){
            plugins = new ArrayList<>();
            try {
                Gson gson = new Gson();
                Plugin[] ps = gson.fromJson(getData().get("plugins"),Plugin[].class);
                if(ps != null && ps.length > 0){
                    plugins = new ArrayList<>(Arrays.asList(ps));
                }
            }catch (Exception | Error e){

            }

        }
        return plugins;
    }

    public static class Plugin {
        private String name;
        private String version;
        private String url;

        public String getName() {
            return name;
        }

        /**
         * A missing or non-numeric version reads as 0.
         */
        public int getVersion() {
            try {
                return Integer.parseInt(version);
            }catch (Exception e){

            }
            return 0;
        }

        public String getDownload() {
            return url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
