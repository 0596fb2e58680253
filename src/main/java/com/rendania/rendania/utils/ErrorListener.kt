package com.rendania.rendania.utils

/** A handler an SDK error can be handed to that takes nothing from it. */
interface ErrorListener
