package app1001.common.domain.model.isp

/** The ISP's answer to the user-info call: the account behind the connection, if any. */
data class IspUserInfo(
    val ispData: IspData? = null,
)

/** The ISP account of the user; [username] is what the claim is made with. */
data class IspData(
    val username: String? = null,
)
