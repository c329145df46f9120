/*
 * Pairs a download's target file with how far the download has come; percent is mutable so one
 * instance can be updated in place as progress arrives.
 */
package com.evneren.gugu.data.model.download;

import java.io.File;

public class DownloadProgress {
    public final File output;

    public double percent;

    public DownloadProgress(File output) {
        this.output = output;
    }

    public DownloadProgress(File output, double percent) {
        this.output = output;
        this.percent = percent;
    }

    @Override
    public String toString() {
        return "DownloadProgress{" +
                "output=" + output +
                ", percent=" + percent +
                '}';
    }
}
