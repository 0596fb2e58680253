/*
 * Input that ChatFlowFactory kind 1 casts its argument to.
 */
package chat

data class GetChannelsParams(

    val id : String,
    val nextKey: String

)
