/*
 * A Media holding a trailer and no show; Trailer.createMedia builds it.
 */
package app1001.common.domain.model

class TrailerMedia(trailer: Trailer) : Media(trailer)
