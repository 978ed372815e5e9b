/*
 * Dialog event carrying the metadata of a clicked content provider.
 */
package app.main

import app1001.common.domain.model.isp.ContentProviderMetadata

data class HandleContentProviderClick(val contentProviderMetadata: ContentProviderMetadata) :
    DialogEvent
