package com.solvidor.xiangmo.util;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * Volley's disk cache for responses, in its own folder, which can report its size on disk.
 */
public class FileCache extends DiskBasedCache {
    private final File rootDirectory;

    public FileCache(File rootDirectory, int maxCacheSizeInBytes) {
        super(rootDirectory, maxCacheSizeInBytes);
        this.rootDirectory = rootDirectory;
    }

    /**
     * Bytes the cached responses take on disk.
     */
    public long getCacheSize() {
        return StorageUtils2.getFolderSize(rootDirectory);
    }
}
