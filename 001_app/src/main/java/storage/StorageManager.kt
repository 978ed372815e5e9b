package storage

/**
 * Device storage for downloads, as the singleton graph hands it out (storageManagerProvider); so
 * far callers only pass it on.
 */
class StorageManager
