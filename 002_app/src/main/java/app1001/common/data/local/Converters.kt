package app1001.common.data.local

/**
 * The local store's converters object: ConvertersSerializerFactory builds its serializer; no file
 * calls a member of it.
 */
object Converters
