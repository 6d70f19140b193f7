/*
 * Stand-in for the update-plugin library (org.lzh.framework.updatepluginlib), written from the
 * app's calls: the global settings of the update check (where to ask, how to read the answer).
 */
package org.lzh.framework.updatepluginlib;

import org.lzh.framework.updatepluginlib.base.UpdateParser;

public class UpdateConfig {

    private static final UpdateConfig CONFIG = new UpdateConfig();
    private String url;
    private UpdateParser updateParser;

    public static UpdateConfig getConfig() {
        // Called first in Application.onCreate: from here on the screen in front is known.
        ActivityTracker.register();
        return CONFIG;
    }

    public UpdateConfig setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public UpdateConfig setUpdateParser(UpdateParser updateParser) {
        this.updateParser = updateParser;
        return this;
    }

    public UpdateParser getUpdateParser() {
        return updateParser;
    }
}
