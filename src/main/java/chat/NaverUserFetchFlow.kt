package chat

import com.bumptech.glide.c_2
import com.rendania.rendania.data.LoginRepositoryImpl
import com.rendania.rendania.model.NaverUser
import kotlinx.coroutines.flow.FlowCollector
import util.DateUtil

/**
 * Emits one Result holding a NaverUser built from the fetched profile, or a failure; exceptions,
 * including a failed repository cast, become failures.
 */
suspend fun FlowCollector<Result<Any?>>.NaverUserFetchFlow(source: ChatFlowFactory) {
    try {
        val repository = source.repository as LoginRepositoryImpl
        val response = repository.getNaverProfile()
        if (response.result.isSuccess && response.data != null) {
            val naverUserDto = response.data.naverUserDto

            // Only profile fields come from the response; both timestamps are set locally at build
            // time.
            val naverUser = NaverUser(
                naverUserId = naverUserDto.id,
                name = naverUserDto.name,
                nickname = naverUserDto.nickname,
                profileImage = naverUserDto.profileImage,
                email = naverUserDto.email,
                createdAt = c_2.r(),
                updatedAt = (DateUtil.now())
            )

            emit(Result.success(naverUser))
        } else {
            // The server's own message is dropped here, so callers only see this fixed text.
            emit(Result.failure(Throwable("getNaverProfile failed")))
        }
    } catch (e: Exception) {
        emit(Result.failure(e))
    }
}
