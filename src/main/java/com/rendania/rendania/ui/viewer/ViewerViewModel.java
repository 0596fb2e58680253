package com.rendania.rendania.ui.viewer;

import androidx.lifecycle.ViewModel;

import app.viewer.IdleState;
import app.viewer.ViewerState;

import chat.ChatHelper;

import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

import result.SaveResult;

/**
 * The photo viewer's state: the title its toolbar shows, the photos (ContractFile or URL) and the
 * one shown, the viewer state its pages follow, and the results of the photo save (repository).
 */
public class ViewerViewModel extends ViewModel {
    public final MutableStateFlow<String> title = StateFlowKt.MutableStateFlow("");
    public final MutableStateFlow<List<?>> photos = StateFlowKt.MutableStateFlow(Collections.emptyList());
    public final MutableStateFlow<Integer> currentIndex = StateFlowKt.MutableStateFlow(0);
    public final MutableStateFlow<ViewerState> viewerState = StateFlowKt.MutableStateFlow(IdleState.INSTANCE);
    public final MutableSharedFlow<SaveResult> saveResult = SharedFlowKt.MutableSharedFlow(0, 1, kotlinx.coroutines.channels.BufferOverflow.SUSPEND);
    public final ChatHelper repository;

    public ViewerViewModel(ChatHelper repository) {
        this.repository = repository;
    }

    public void setCurrentIndex(int index) {
        currentIndex.setValue(index);
    }
}
