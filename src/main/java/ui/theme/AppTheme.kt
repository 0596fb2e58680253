/*
 * Holds one color palette built when the object initializes. ThemedSurface applies it, together
 * with the shared typography and shapes, around composable content.
 */
package ui.theme

import I.l_2
import I.n_2
import K.A_2
import K.Z_2
import a0.q
import a0.y_2
import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

object AppTheme {
	/**
	 * Assigned once in init and passed unchanged to every ThemedSurface call.
	 */
	val colorPalette: l_2

	init {
		val darkPrimary = ThemeColors.darkPrimary
		val primaryVariant = ThemeColors.primaryVariant
		val secondary = ThemeColors.secondary
		val darkBackground = ThemeColors.darkBackground
		n_2.a
		val surfaceColor = y_2.c(4279374354L)
		val errorColor = y_2.c(4291782265L)
		val onPrimaryColor = q.b
		val onBackgroundColor = q.c
		val policy = Z_2.r
		// A state is created for each color of a second palette; the results are not kept.
		A_2.D(q(darkPrimary), policy)
		A_2.D(q(primaryVariant), policy)
		A_2.D(q(secondary), policy)
		A_2.D(q(secondary), policy)
		A_2.D(q(darkBackground), policy)
		A_2.D(q(surfaceColor), policy)
		A_2.D(q(errorColor), policy)
		A_2.D(q(onPrimaryColor), policy)
		A_2.D(q(onPrimaryColor), policy)
		A_2.D(q(onBackgroundColor), policy)
		A_2.D(q(onBackgroundColor), policy)
		A_2.D(q(onPrimaryColor), policy)
		A_2.D(false, policy)
		// The kept palette takes the light primary and background plus the shared variant and
		// secondary.
		colorPalette = n_2.c(ThemeColors.lightPrimary, primaryVariant, secondary, ThemeColors.lightBackground, 4072)
	}

	// The same palette is applied whatever darkTheme is.
	@Composable
	fun ThemedSurface(
		darkTheme: Boolean = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES,
		content: @Composable () -> Unit
	) {
		// Palette, typography and shapes come from objects built once, so every call shares the
		// same instances.
		n5.b_2.c(
			colorPalette,
			ThemeDefaults.typography,
			ThemeShapes.shapes,
			content
		)
	}

}
