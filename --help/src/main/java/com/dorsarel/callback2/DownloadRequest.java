package com.dorsarel.callback2;

/**
 * A file to fetch from url into path; with resume a partial download is continued.
 */
public class DownloadRequest {
    public String url;
    public String path;
    public boolean resume;

    public DownloadRequest() {
    }

    public DownloadRequest(String url, String path, boolean resume) {
        this.url = url;
        this.path = path;
        this.resume = resume;
    }
}
