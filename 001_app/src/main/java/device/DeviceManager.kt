package device

/**
 * The user's registered devices, as the singleton graph hands them out (deviceManagerProvider); so
 * far callers only pass it on.
 */
class DeviceManager
