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

    /** 사진 목록 */
    val items = ArrayList<Any>()

    init {
        // Images arrive asynchronously; until then both items and uiState are empty.
        viewModelScope.launch {
            val images = dummyImageGenerator.generate(context)
            // items is a plain ArrayList, so adding to it does not itself trigger recomposition;
            // uiState is the observable copy.
            items.addAll(images)
            uiState.value = images
        }
    }
}
