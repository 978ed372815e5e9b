package app.profile

import app1001.common.data.local.datasource.LocalDataSourceImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The current profile as the singleton graph hands it out (profileProvider() and
 * localProfileProvider()): what is kept on the device for it ([localDataSource]), also held as the
 * flow [updates].
 */
class ProfileProvider {
    val localDataSource = LocalDataSourceImpl()

    val updates: StateFlow<LocalDataSourceImpl> = MutableStateFlow(localDataSource)

    /** The ISPs (name and icon) the profile can claim a package through; none until a claim lists them. */
    val ispNames: StateFlow<List<Pair<String, String>>> = MutableStateFlow(emptyList())
}
