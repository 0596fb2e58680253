/*
 * Wraps one Int, index, fixed at construction, in its own type.
 */
package app.compose

class GridLine(val index: Int)
