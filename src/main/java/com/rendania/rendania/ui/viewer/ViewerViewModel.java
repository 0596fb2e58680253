package com.rendania.rendania.ui.viewer;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/** The photo viewer's state: the title its toolbar shows. */
public class ViewerViewModel extends ViewModel {
    public final MutableStateFlow<String> title = StateFlowKt.MutableStateFlow("");
}
