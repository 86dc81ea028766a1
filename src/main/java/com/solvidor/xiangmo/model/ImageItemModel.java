package com.solvidor.xiangmo.model;

/**
 * A picked image on its way up: its local path, and its url, which is the local path until the
 * upload replaces it with the remote address (ImageBatchLoader reads and sets the url).
 */
public class ImageItemModel extends ImageModel {
    private final String localPath;

    public ImageItemModel(String localPath, String remoteUrl) {
        super(remoteUrl.isEmpty() ? localPath : remoteUrl);
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getRemoteUrl() {
        return getUrl();
    }
}
