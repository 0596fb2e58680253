package callbacks

import androidx.lifecycle.viewModelScope
import app.web.MultiCallbackAdapter
import com.rendania.rendania.model.NaverUser
import com.rendania.rendania.ui.MainWebViewViewModel
import kotlinx.coroutines.launch
import securestorage.PreferenceStore

/**
 * Callbacks on the main page's view model, chosen by kind; kind 20 is the Naver login's success: the
 * token is kept (AppPreferences.naverAccessToken), the profile fetched (NaverApi through the view model's
 * login flow) and both go to the page's SNS login (account type 4).
 */
class ViewModelLambda(val kind: Int, val viewModel: MainWebViewViewModel, val target: Any?) : () -> Unit {
    override fun invoke() {
        val accessToken = PreferenceStore.get("ACCESS_TOKEN").orEmpty()
        viewModel.preferences.naverAccessToken = accessToken
        viewModel.viewModelScope.launch {
            viewModel.observeUseCase.asFlow(Unit).collect { result ->
                result.onSuccess {
                    val user = it as NaverUser
                    (target as MultiCallbackAdapter).startSnsLogin(4, accessToken, user.id, user.nickname, user.profileImageUrl, user.email)
                }.onFailure { it.printStackTrace() }
            }
        }
    }
}
