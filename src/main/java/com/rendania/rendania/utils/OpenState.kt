package com.rendania.rendania.utils

/** Whether the soft keyboard covers more than 15% of the screen (KeyboardLayoutListener). */
enum class OpenState { Opened, Closed }
