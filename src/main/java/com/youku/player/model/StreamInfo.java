/*
 * Plain holder of a stream's format, label and URL, all public and mutable.
 */
package com.youku.player.model;

public class StreamInfo {

    public String format;
    public String label;
    public String url;

    public StreamInfo(String format, String label, String url) {
        this.format = format;
        this.label = label;
        this.url = url;
    }
}
