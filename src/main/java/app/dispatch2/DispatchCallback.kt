package app.dispatch2

/**
 * One class serves many callback interfaces; kind picks the branch in multi-branch methods and
 * target must match the type that branch casts to.
 */
// The part of the merged class that builds (the holder of kind and target); the whole class is in
// app/dispatch2/pending/DispatchCallback.kt until the classes its interfaces name build.
class DispatchCallback(val kind: Int, val target: Any)
