/*
 * Calls the login repository's getNaverProfile, maps the nested dto into a NaverUser and emits it,
 * or emits a fixed failure message or the caught exception.
 */
package chat

import com.rendania.rendania.data.LoginRepositoryImpl
import com.rendania.rendania.model.NaverUser
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Result<Any?>>.NaverUserFetchFlow(source: ChatFlowFactory) {
    try {
        // Any dependency other than LoginRepositoryImpl throws a ClassCastException, which the
        // catch emits as a failure.
        val repository = source.dependency as LoginRepositoryImpl
        val response = repository.getNaverProfile()
        if (response.isSuccessful && response.body() != null) {
            val naverUserDto = response.body()!!.naverUserDto

            // profileImage maps to profileImageUrl; the other fields copy across by name.
            val naverUser = NaverUser(
                id = naverUserDto.id,
                name = naverUserDto.name,
                nickname = naverUserDto.nickname,
                profileImageUrl = naverUserDto.profileImage,
                email = naverUserDto.email
            )

            emit(Result.success(naverUser))
        } else {
            emit(Result.failure(Throwable("getNaverProfile failed")))
        }
    } catch (e: Exception) {
        emit(Result.failure(e))
    }
}
