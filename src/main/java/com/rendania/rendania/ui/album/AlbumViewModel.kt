package com.rendania.rendania.ui.album

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import data.DummyImageGenerator
import kotlinx.coroutines.launch
import java.util.ArrayList
import javax.inject.Inject

/**
 * 앨범 화면 ViewModel
 */
@HiltViewModel
class AlbumViewModel @Inject constructor(
    @ApplicationContext context: Context,
    dummyImageGenerator: DummyImageGenerator
) : ViewModel() {

    /** UI 상태 */
    val uiState = mutableStateOf<List<Any>>(emptyList())

    /** 선택한 사진 목록 */
    val items = ArrayList<Any>()

    init {
        // Images arrive asynchronously; until then uiState is empty.
        viewModelScope.launch {
            val images = dummyImageGenerator.generate(context)
            // items holds the selection (toggleSelect adds and numbers the picked images), so the
            // loaded images go to uiState only.
            uiState.value = images
        }
    }
}
