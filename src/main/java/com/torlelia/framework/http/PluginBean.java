/*
 * Holds the plugin-list reply as a standalone code/message/data object that Gson fills by field
 * name, with code equal to SUCCESS marking a good reply. data starts as an empty list, so a reply
 * without a data key still yields a list.
 */
package com.torlelia.framework.http;

import java.util.ArrayList;
import java.util.List;

public class PluginBean{
    public static final int SUCCESS = 0;
    private int code;
    private String message;

    private List<Plugin> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Plugin> getData() {
        return data;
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

        /**
         * Writes the url field, which Gson fills from the JSON key "url", not "download".
         */
        public void setDownload(String download) {
            this.url = download;
        }
    }
}
