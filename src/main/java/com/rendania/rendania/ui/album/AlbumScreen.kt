package com.rendania.rendania.ui.album

import android.widget.ImageView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewModelScope
import app.album.ui.AlbumResultLambda
import app.album.ui.toggleSelect
import coil.load
import com.rendania.rendania.model.Content
import kotlinx.coroutines.launch

/**
 * The album picker: back and the top bar's close clean up and close with no result, OK returns the
 * selection; the title counts the selected and the loaded images; a grid of three columns toggles.
 */
@Composable
fun AlbumScreen(items: ArrayList<Any>) {
    val activity = LocalContext.current as AlbumActivity
    val model = activity.viewModel
    @Suppress("UNCHECKED_CAST")
    val selected = items as List<Content>
    val images = model.uiState.value
    val canSelect = remember { mutableStateOf(true) }
    BackHandler(true, AlbumResultLambda(activity, selected, 0))
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("\uc568\ubc94 \uc120\ud0dd (${selected.size}/${images.size})") },
                navigationIcon = { TextButton(onClick = AlbumResultLambda(activity, selected, 2)) { Text("\ub2eb\uae30") } },
                actions = { TextButton(onClick = AlbumResultLambda(activity, selected, 1)) { Text("\ud655\uc778") } },
            )
        },
    ) { padding ->
        LazyVerticalGrid(GridCells.Fixed(3), Modifier.padding(padding)) {
            items(images.size) { index -> AlbumItem(images[index] as Content, model, canSelect) }
        }
    }
}

@Composable
private fun AlbumItem(item: Content, model: AlbumViewModel, canSelect: MutableState<Boolean>) {
    Box(
        Modifier.aspectRatio(1f).padding(1.dp).clickable { selectItem(item.copy(isSelect = !item.isSelect), model, canSelect) },
    ) {
        AndroidView({ ImageView(it).apply { scaleType = ImageView.ScaleType.CENTER_CROP } }, Modifier.fillMaxSize()) { it.load(item.path) }
        if (item.isSelect) {
            Text("${item.index}", Modifier.align(Alignment.TopEnd).background(Color(0xFF1E88E5)).padding(4.dp), Color.White)
        }
    }
}

/** At most 20 items can be selected: a selection past that is refused and the item stays unselected. */
private fun selectItem(content: Content, model: AlbumViewModel, canSelect: MutableState<Boolean>) {
    if (content.isSelect) {
        canSelect.value = model.items.size < 20
        if (!canSelect.value) {
            content.isSelect = false
            return
        }
    }
    model.viewModelScope.launch { toggleSelect(content, model) }
}
