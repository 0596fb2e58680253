package com.rendania.rendania.utils

import app.exception.ErrorDetail

/** The callbacks an SDK request answers through: [first] takes the error, [onResult] the result. */
class CallbackTriple(val first: (ErrorDetail) -> Unit, val onResult: (Any?) -> Unit)
