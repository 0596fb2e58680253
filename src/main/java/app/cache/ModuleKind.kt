/*
 * Tags modules by key and prefixes values with a one-letter shortcut, empty for None.
 */
package app.cache

enum class ModuleKind(private val key: String, private val shortCut: String) {
    None("none", ""),
    Core("core", "c"),
    UIKit("sb_uikit", "u"),
    AIAgent("ai_agent", "a");

    fun getValue(value: String): String {
        return "$shortCut$value"
    }

    companion object {
    }
}
